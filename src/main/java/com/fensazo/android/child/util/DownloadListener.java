package com.fensazo.android.child.util;

/**
 * 文件下载的回调，都在主线程
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param path 下载完成的文件
     */
    void onDownloadSuccess(String path);

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onFailed();
}
