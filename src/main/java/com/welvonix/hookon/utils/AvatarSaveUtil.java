/*
 * Fetches a third-party login avatar into the SD temp directory and uploads a local avatar file,
 * reporting each outcome as an integer status code. downloadAvatar gets the file name from the URL
 * through getAvatarName and passes the target path to ThirdAvatarDownloader. uploadAvatar passes a
 * local path to AvatarFileUploader. Both log the status and hand it to a listener that may be
 * null. getAvatarPathFromSd builds a separate path named after the user id.
 */
package com.welvonix.hookon.utils;

import android.text.TextUtils;

import com.welvonix.hookon.core.http.downloader.OnDownLoadListener;
import com.welvonix.hookon.core.http.downloader.ThirdAvatarDownloader;
import com.welvonix.hookon.core.http.upload.AvatarFileUploader;
import com.welvonix.hookon.core.http.upload.UploaderListener;
import com.welvonix.hookon.core.manager.storage.SdManager;
import com.welvonix.library.util.log.Logger;

/**
 * Description : 头像工具类,用于第三方登录时头像的下载,上传及转存取<br>
 * 1.转存头像路径<br>
 * 2.下载头像<br>
 * 3.上传头像<br>
 */
public class AvatarSaveUtil {

    /**
     * 获取sd卡上的头像路径
     **/
    public static String getAvatarPathFromSd(int userId) {
        // No separator is added, so user 42 yields getTempPath() followed directly by "42.jpg".
        return SdManager.getInstance().getTempPath() + String.valueOf(userId) + ".jpg";
    }

    /**
     * 下载图片到sd
     *
     * @param url      图片url地址
     * @param listener 下载结果回调
     */
    public static void downloadAvatar(String url, final OnDownloadAvatarListener listener) {
        String avatarName = getAvatarName(url);

        // The file is saved under the name taken from the URL, not under the user-id name that
        // getAvatarPathFromSd builds.
        ThirdAvatarDownloader avatarDownloader = new ThirdAvatarDownloader(url, SdManager.getInstance().getTempPath() + avatarName, new OnDownLoadListener() {
            @Override
            public void onDownloadResult(int statusCode) {
                Logger.log(0, "下载头像的结果为" + statusCode);

                if (listener != null) {
                    listener.onDownloadAvatar(statusCode);
                }
            }
        });
        avatarDownloader.downloadImage();
    }

    public static void uploadAvatar(String localAvatarPath, final OnUploadAvatarListener listener) {
        // 上传微信头像
        AvatarFileUploader uploader = new AvatarFileUploader(new UploaderListener() {

            @Override
            public void uploadResult(int statusCode, String result) {

                Logger.log(0, "上传微信头像结果：" + statusCode);
                // The server's result string is dropped, and only the status code reaches the
                // listener.
                if (listener != null) {
                    listener.onUploadAvatar(statusCode);
                }
            }
        });

        uploader.uploadImage(localAvatarPath);
    }

    /**
     * 获取头像图片的文件名
     **/
    public static String getAvatarName(String picUrl) {
        String avatarName = "";

        // Example: for "...?a=1&name=abc&t=2", the first step cuts from the last '&' ("&t=2")
        // onward. The second keeps what follows the new last '&' ("name=abc"), and the third keeps
        // what follows the last '=' ("abc"). If the URL has no '&', the result stays an empty
        // string.
        if (!TextUtils.isEmpty(picUrl) && picUrl.lastIndexOf("&") != -1) {
            avatarName = picUrl.substring(0, picUrl.lastIndexOf("&"));
            avatarName = avatarName.substring(avatarName.lastIndexOf("&") + 1);
            avatarName = avatarName.substring(avatarName.lastIndexOf("=") + 1);
        }

        return avatarName;
    }

    //---------------------------------------下载图片回调----------------------------------------------//
    // 下载头像回调
    public interface OnDownloadAvatarListener {
        public void onDownloadAvatar(int statusCode);
    }
    //---------------------------------------下载图片回调----------------------------------------------//

    //---------------------------------------上传头像回调----------------------------------------------//
    // 上传回调
    public interface OnUploadAvatarListener {
        public void onUploadAvatar(int statusCode);
    }
    //---------------------------------------上传头像回调----------------------------------------------//

}
