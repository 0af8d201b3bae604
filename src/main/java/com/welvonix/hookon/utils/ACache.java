/*
 * get keeps one ACache per folder path in a static map, guarded by the class lock. Text goes
 * through put(String, String) and getAsString as UTF-8 bytes; other values go through put(String,
 * Serializable) and getAsObject. A read returns null when the file is missing or cannot be read.
 * Entries never expire: they stay until remove, or until Android clears the app's cache folder.
 */
package com.welvonix.hookon.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache kept as one file per key in the app's cache folder. Strings are stored as
 * text, other values with Java serialization; every read returns a fresh copy.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The map is keyed by the folder's absolute path, so callers with different Contexts that
        // share a cache folder get the same instance.
        ACache cache = sInstances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        // A null value throws NullPointerException here.
        write(key, value.getBytes(UTF_8));
    }

    /**
     * A String whose static type is String picks the other overload. A String passed as
     * Serializable or Object is written with serialization instead, and getAsString would then
     * return the serialized bytes.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF_8);
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        // mkdirs runs on every access, so the folder is made again if it was deleted.
        mDir.mkdirs();
        // The file name is the key's hashCode: "a" is stored as "97". Keys with equal hashes, such
        // as "Aa" and "BB" (both 2112), share a file and overwrite each other.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            // read may return fewer bytes than asked for, so the loop continues until the array is
            // full. If the stream ends early it stops, and the unread tail stays zero.
            while (offset < data.length) {
                int count = in.read(data, offset, data.length - offset);
                if (count < 0) {
                    break;
                }
                offset += count;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
