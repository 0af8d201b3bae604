/*
 * Shrinks large images off the main thread, for one path or for a list of paths. Both entry points
 * run compressBitmap in an AsyncTask on a new cached thread pool and deliver the result through
 * OnCompressResultListener in onPostExecute. compressBitmap first reads only the image bounds and
 * picks a power-of-two sample size. It then re-encodes the image into the app's external cache dir
 * and returns the new path only if that file is smaller. Otherwise the caller gets the original
 * path back.
 */
package com.welvonix.hookon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.library.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CompressUtil {

    private static final int TARGET_WIDTH = 720;
    private static final int TARGET_HEIGHT = 1280;
    public interface OnCompressResultListener<T> {
        void compressed(T path);
    }

    public static final String TAG = CompressUtil.class.getSimpleName();

    public static void compressImageFile(String path, final OnCompressResultListener<String> listener) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                return compressBitmap(params[0]);
            }

            @Override
            protected void onPostExecute(String path) {
                // The listener is called without a null check, so it must be non-null.
                listener.compressed(path);
            }


        }.executeOnExecutor(Executors.newCachedThreadPool(), path);

    }

    public static void compressImageFiles(List<String> paths, final OnCompressResultListener<List<String>> listener) {
        new AsyncTask<List<String>, String, List<String>>() {
            @Override
            protected List<String> doInBackground(List<String>... params) {
                List<String> res = new ArrayList<String>();
                for (String path : params[0]) {
                    // Results keep the input order, with one entry per path, each being either the
                    // compressed path or the original one.
                    res.add(compressBitmap(path));
                }
                return res;
            }

            @Override
            protected void onPostExecute(List<String> s) {
                listener.compressed(s);
            }


        }.executeOnExecutor(Executors.newCachedThreadPool(), paths);
    }


    private static String compressBitmap(String path) {
        String returnPath = path;
        File src = new File(path);
        // The hex hash of the absolute path in the name keeps files that share a name but come
        // from different folders apart. The same source always maps to the same cache file, which
        // gets overwritten.
        File newFile = new File(AppApplication.getInstance().getExternalCacheDir(),
                Integer.toHexString(src.getAbsolutePath().hashCode()) + "_" + src.getName());

        Boolean isPng = src.getName().matches(".+\\.[pP][nN][gG]");
        Logger.logI(1, TAG
                + "-->"
                + src.getPath()
                + "-->srcLength:" + src.length()
                + "-->isPng:" + isPng);
        int scale = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只解码获取bitmap的尺寸
        BitmapFactory.decodeFile(src.getPath(), options);

        // 循环不断取1/2大小，找出缩放比例
        int tmpWidth = options.outWidth;
        int tmpHeight = options.outHeight;
        // Only images wider than 720 and taller than 1280 are resampled, so an 800x1200 image is
        // returned as is. Halving stops once either side fits: 3000x4000 becomes 1500x2000, then
        // 750x1000, giving a scale of 4.
        if (tmpWidth > TARGET_WIDTH && tmpHeight > TARGET_HEIGHT) {
            while (tmpWidth > TARGET_WIDTH && tmpHeight > TARGET_HEIGHT) {
                tmpHeight /= 2;
                tmpWidth /= 2;
                scale *= 2;
            }
        } else {
            return path;
        }
        BitmapFactory.Options outOption = new BitmapFactory.Options();
        outOption.inSampleSize = scale;

        // 按照缩放比例获取扫描Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), outOption);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(newFile);
            // Encodes at quality 95; PNG sources stay PNG and every other file becomes JPEG.
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
        }
        // If the new file is not smaller than the source, it is ignored and the original path is
        // returned.
        if (newFile.exists()) {
            if (newFile.length() < src.length()) {
                Logger.logI(1, TAG + "-->" + newFile.getPath() + "-->srcLength:" + newFile.length());
                returnPath = newFile.getPath();
            }
        }
        return returnPath;
    }
}
