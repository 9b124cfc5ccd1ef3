/*
 * A mutable row of the download table: identity, source and target, sizes, picture-package
 * details, times and status. DownloadManager and its worker change it in place, and the provider
 * writes it back after each change.
 */
package com.torridex.ddop_buyer.downloader;

/**
 * 一个下载任务，对应下载库表 tb_download 的一行。status: 1 等待, 2 下载中, 4 暂停, 8 取消,
 * 16 完成, 32 出错。type 0 是图片包。Two tasks are equal when their ids are equal, so a copy read
 * back from the provider stands for the task the manager is running.
 */
public class DownloadTask {
    /**
     * Assigned by DownloadManager.addTask from the configured id creator and null before that; all
     * tasks with a null id are equal.
     */
    private String id;
    private String username;
    private String url;
    private String mimeType;
    private String savePath;
    private String name;
    /**
     * Bytes received so far. The manager writes the row on every progress report, so after a
     * restart this holds the last stored count.
     */
    private long finishedSize;
    private long totalSize;
    private int type;
    /**
     * 图片类型，"0" 橱窗图，"1" 实拍图
     */
    private String picType;
    private String picQuantity;
    /**
     * 图片包大小，单位 KB
     */
    private int picSize;
    private String goodsNo;
    /**
     * 预览图链接
     */
    private String picUrl;
    private String beginTime;
    /**
     * Stamped by DownloadManager.onTaskSuccess as yyyy-MM-dd HH:mm:ss. Finished lists sort on it
     * as text.
     */
    private String endTime;
    /**
     * There is no setter in this class, so it keeps whatever value it was created with.
     */
    private int inform;
    /**
     * One of the codes listed above. DownloadManager writes it at each transition, and the
     * provider stores it with the row.
     */
    private int status;
    /**
     * 最近一次取样的下载速度，字节每秒
     */
    private long speed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicQuantity() {
        return picQuantity;
    }

    public void setPicQuantity(String picQuantity) {
        this.picQuantity = picQuantity;
    }

    public int getPicSize() {
        return picSize;
    }

    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getInform() {
        return inform;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * Identity is the id alone. A row read back from the provider equals the manager's held task
     * even if every other field differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadTask)) {
            return false;
        }
        String other = ((DownloadTask) o).id;
        return id == null ? other == null : id.equals(other);
    }

    /**
     * Consistent with equals: a null id hashes to 0. Because addTask changes the id, a task put
     * into a hash set before addTask will not be found there afterwards.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
