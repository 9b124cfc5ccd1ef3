/*
 * Strategy that derives the id of a task from the task itself.
 */
package com.torridex.ddop_buyer.downloader;

public interface DownloadTaskIDCreator {
    /**
     * 根据DownloadTask生成一个新的ID
     */
    public String createId(DownloadTask task);
}
