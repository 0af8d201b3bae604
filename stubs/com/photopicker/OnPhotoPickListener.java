/*
 * Stand-in for PhotoPicker (com.photopicker, not served by any registry): receives the picked paths
 * (cancel true with an empty list when nothing was picked), or a camera shot's path.
 */
package com.photopicker;

import java.util.List;

public interface OnPhotoPickListener {
    void onPhotoPick(boolean cancel, List<String> list);

    void onPhotoCapture(String path);
}
