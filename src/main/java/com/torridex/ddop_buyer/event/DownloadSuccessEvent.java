/*
 * Event wrapping a DownloadTask, built like AddDownloadEvent: the task is set in the constructor
 * and can be replaced through the setter.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.downloader.DownloadTask;

public class DownloadSuccessEvent {

    private DownloadTask task;

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public DownloadSuccessEvent(DownloadTask task) {

        this.task = task;
    }
}
