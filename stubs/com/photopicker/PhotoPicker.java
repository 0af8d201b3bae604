/*
 * Stand-in for PhotoPicker (com.photopicker, not served by any registry): startPick shows
 * ImagePickDialog over the device's pictures folder and reports through onPhotoPick. No camera
 * entry is offered here (setShowCamera / setUseSystemCamera are accepted), so onPhotoCapture is
 * never called.
 */
package com.photopicker;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoPicker {

    private int mMaxCount = 9;

    public static PhotoPicker init() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public PhotoPicker setUseSystemCamera(boolean useSystemCamera) {
        return this;
    }

    public void startPick(Activity activity, final OnPhotoPickListener listener) {
        ImagePickDialog.show(activity,
                Collections.singletonList(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)),
                mMaxCount, new ImagePickDialog.Callback() {
                    @Override
                    public void onPicked(List<String> paths) {
                        listener.onPhotoPick(false, paths);
                    }

                    @Override
                    public void onCancel() {
                        listener.onPhotoPick(true, new ArrayList<String>());
                    }
                });
    }
}
