/*
 * Stand-in for GalleryPick (not served by any registry): told when the picker opens, what was
 * picked, when it was cancelled, and when it has finished.
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
