/*
 * Fetches the bytes at a URL through the shared HttpRequester.asyncHttpClient and decodes them as
 * a Bitmap. It then writes the image as a JPEG to the given path and reports 0 or -1 to the
 * listener. downloadImage only starts the request, and saveImage runs later inside the success
 * callback. The listener hears success only when the status is 200, the body is non-empty and
 * saving returns true.
 */
package com.welvonix.hookon.core.http.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvonix.hookon.core.http.requester.HttpRequester;
import com.welvonix.library.util.common.FileUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ThirdAvatarDownloader {

    private static final String TAG = ThirdAvatarDownloader.class.getSimpleName();

    private String url;
    private String filePath;
    private OnDownLoadListener onDownLoadListener;

    public ThirdAvatarDownloader(String url, String filePath, OnDownLoadListener onDownLoadListener) {
        this.url = url;
        this.filePath = filePath;
        this.onDownLoadListener = onDownLoadListener;
    }

    public void downloadImage() {

        // With a null url no request is made and the listener is never called.
        if (url != null) {
            HttpRequester.asyncHttpClient.get(url, new BinaryHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    // A non-200 success status or an empty body is reported as a failed download.
                    if (statusCode == 200) {
                        if (binaryData != null && binaryData.length > 0) {

                            boolean result = saveImage(binaryData);

                            if (result) {
                                onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_SUCCESS);
                            } else {
                                onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
                            }
                        } else {
                            onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
                        }
                    } else {
                        onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    onDownLoadListener.onDownloadResult(OnDownLoadListener.RESULT_DWONLOAD_FAILED);
                }
            });
        }
    }

    private boolean saveImage(byte[] binaryData) {

        ///生成Bitmap
        boolean result = false;
        // Decoding first confirms the bytes form an image. For example, an HTML page returned with
        // status 200 decodes to null and is reported as a failure.
        Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        // data that is not a decodable image cannot be saved
        if (bmp == null) {
            return false;
        }
        ///保存文件
        File file = new File(filePath);
        // The old file is removed so that createNewFile below can return true. Without this, an
        // existing file would make the save report failure.
        if (file.exists()) {
            FileUtil.deleteFile(filePath);
        }

        ///Bitmap转文件
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // JPEG at quality 100 is the highest quality setting. Whatever format was downloaded, the
        // file ends up holding JPEG data, and any transparency is lost.
        int quality = 100;
        OutputStream stream = null;
        try {
            // createNewFile returns false if the file still exists, which leaves result false
            // without throwing.
            if (file.createNewFile()) {
                stream = new FileOutputStream(file);
                bmp.compress(format, quality, stream);
                stream.close();
                result = true;
            }
        } catch (IOException e) {
            // An IOException from creating, opening or closing the file is only printed, and the
            // method returns false.
            e.printStackTrace();
        }
        return result;
    }
}
