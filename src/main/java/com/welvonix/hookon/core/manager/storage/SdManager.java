package com.welvonix.hookon.core.manager.storage;

import com.welvonix.hookon.core.AppApplication;

import java.io.File;

/**
 * The app's folders on external storage (internal storage when there is none). Each path ends
 * with a separator.
 */
public class SdManager {

    private static final SdManager sInstance = new SdManager();

    public static SdManager getInstance() {
        return sInstance;
    }

    public String getAudioPath() {
        return getDir("audio");
    }

    public String getTempPath() {
        return getDir("temp");
    }

    private String getDir(String name) {
        File root = AppApplication.getInstance().getExternalFilesDir(null);
        if (root == null) {
            root = AppApplication.getInstance().getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
