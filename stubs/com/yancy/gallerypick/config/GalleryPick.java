/*
 * Stand-in for GalleryPick (not served by any registry): open() calls onStart, then shows
 * com.photopicker.ImagePickDialog over the device's pictures folder and the config's filePath folder
 * (under the external storage root). A pick calls onSuccess(paths) then onFinish; a cancel calls
 * onCancel then onFinish. Single pick unless multiSelect (then up to maxSize); with crop on, the
 * chosen file is returned uncropped.
 */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;

import com.photopicker.ImagePickDialog;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig mConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        mConfig = config;
        return this;
    }

    public void open(Activity activity) {
        final IHandlerCallBack callBack = mConfig.iHandlerCallBack;
        callBack.onStart();
        List<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (mConfig.filePath != null) {
            folders.add(new File(Environment.getExternalStorageDirectory(), mConfig.filePath));
        }
        ImagePickDialog.show(activity, folders, mConfig.multiSelect ? mConfig.maxSize : 1, new ImagePickDialog.Callback() {
            @Override
            public void onPicked(List<String> paths) {
                callBack.onSuccess(new ArrayList<>(paths));
                callBack.onFinish();
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
                callBack.onFinish();
            }
        });
    }
}
