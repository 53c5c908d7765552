package com.drataren.network.model;

/**
 * Reports a download: zero or more progress updates, then either completion with a URL or a
 * failure with a message and cause.
 */
public interface DownloadListener {
    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 下载成功
     */
    void onCompleted(String url);

    /**
     * 下载异常信息
     *
     * @param message
     */
    void onFailure(String message, Throwable e);
}
