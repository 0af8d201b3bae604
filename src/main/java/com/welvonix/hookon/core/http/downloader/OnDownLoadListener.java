package com.welvonix.hookon.core.http.downloader;

public interface OnDownLoadListener {
    /**
     * Only these two codes are ever passed by ThirdAvatarDownloader.
     */
    int RESULT_DWONLOAD_SUCCESS = 0;
    int RESULT_DWONLOAD_FAILED = -1;

    /**
     * 下载结果回调
     *
     * @param result 下载结果 0:成功 / -1 :失败
     */
    void onDownloadResult(int result);
}
