/*
 * Callbacks a download reports through; each carries the target path, so one listener can tell
 * several downloads apart.
 */
package com.welvonix.library.util.fileloader.downloader;

public interface FileLoadListener {

    void onStartDownload(String path);

    void onLoadProgressChange(String path, int totalSize, int currentSize);

    void onLoadFailed(String path, String str);

    void onLoadSuccessful(String path);
}
