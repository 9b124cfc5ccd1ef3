/*
 * Id strategy that returns the id already set on the task.
 */
package com.torridex.ddop_buyer.downloader;

/**
 * 直接返回DownloadTask里面的ID
 */
public class IDCreate implements DownloadTaskIDCreator {

    @Override
    public String createId(DownloadTask task) {
        return task.getId();
    }
}
