/*
 * Event wrapping a single DownloadTask, given at construction and replaceable later through the
 * setter.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.downloader.DownloadTask;

public class AddDownloadEvent {
    private DownloadTask task;

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public AddDownloadEvent(DownloadTask task) {
        this.task = task;
    }
}
