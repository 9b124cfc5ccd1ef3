/*
 * Callbacks for one task's lifecycle. DownloadManager keeps at most one listener per task id. Each
 * call is posted through a main-looper Handler and is dropped if no listener is bound when it
 * runs.
 */
package com.torridex.ddop_buyer.downloader;

/**
 * 下载任务的回调，DownloadManager 在主线程调用。
 */
public interface DownloadListener {

    /**
     * 已连上服务器，开始（或重新开始）接收数据
     */
    void onDownloadStart(DownloadTask task);

    /**
     * @param finishedSize 已下载的字节数
     * @param speed        最近的下载速度，字节每秒
     */
    void onDownloadProgress(DownloadTask task, long finishedSize, long speed);

    /**
     * Comes either at once from pauseTask, when no worker holds the task, or later, when a paused
     * worker stops at its next read.
     */
    void onDownloadPause(DownloadTask task);

    /**
     * Posted by resumeTask itself, both when a paused worker is woken and when the task is queued
     * again.
     */
    void onDownloadResume(DownloadTask task);

    void onDownloadSuccess(DownloadTask task);

    /**
     * Like pause: either at once from cancel, or from the worker when it leaves its read loop.
     */
    void onDownloadCancel(DownloadTask task);

    /**
     * 重试之后仍然失败
     */
    void onDownloadError(DownloadTask task);

    /**
     * 任务已从 DownloadManager 移除（removeTask），之后不再回调
     */
    void onDownloadDeleted(DownloadTask task);
}
