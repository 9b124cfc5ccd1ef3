/*
 * Tracks the image downloads for one goods item, keeping a parallel set of fields for its window
 * images and its objective images: whether each exists, its size, count, save path, selection
 * flag, status number and the DownloadTask handling it. Equality depends on the goods number
 * alone, so two beans for the same goods match even when their download state differs, and
 * collections treat them as one item. Every other method reads or writes a single field, except
 * toString, which prints them all.
 */
package com.torridex.ddop_buyer.domain;

import com.torridex.ddop_buyer.downloader.DownloadTask;

public class DownloadBean {
    private boolean objectiveImg;
    private boolean windowImg;
    /**
     * The sizes are ints, while the counts beside them are Strings.
     */
    private int objectiveSize,windowSize;
    private String objectiveCount, windowCount;
    private String objectiveDownPath, windowDownPath;
    /**
     * The edit and selection flags are all false until set; the two selection flags let window and
     * objective downloads be picked separately.
     */
    private boolean isEdit,  isWindowSelected, isObjectiveSelected;
    /**
     * The status codes are plain ints that default to 0; their meaning is not defined in this
     * class.
     */
    private int objectiveStatus, windowStatus;
    private String goodsNo;//商品

    public DownloadTask getWindowTask() {
        return windowTask;
    }

    public void setWindowTask(DownloadTask windowTask) {
        this.windowTask = windowTask;
    }

    /**
     * The task handles are kept as given; nothing here starts, stops or checks them.
     */
    private DownloadTask windowTask,objectiveTask;

    public DownloadTask getObjectiveTask() {
        return objectiveTask;
    }

    public void setObjectiveTask(DownloadTask objectiveTask) {
        this.objectiveTask = objectiveTask;
    }

    private String imgUrl;//商品图地址

    /**
     * Every bean hashes to 0, so beans that are equal by goodsNo always share a hash, and
     * hash-based collections put all beans in one bucket and tell them apart with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Compares only goodsNo and ignores status, paths, flags and tasks. For example, two beans
     * with goodsNo "A1" are equal even if one has windowStatus 2 and the other 0. This bean's
     * goodsNo must be non-null, because equals is called on it; a null goodsNo on the other bean
     * gives false, as does any argument that is not a DownloadBean.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof DownloadBean) {
           return getGoodsNo().equals(((DownloadBean) o).getGoodsNo());
        }
       return false;
    }

    public String getObjectiveCount() {
        return objectiveCount;
    }

    public void setObjectiveCount(String objectiveCount) {
        this.objectiveCount = objectiveCount;
    }

    public String getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(String windowCount) {
        this.windowCount = windowCount;
    }

    public String getObjectiveDownPath() {
        return objectiveDownPath;
    }

    public void setObjectiveDownPath(String objectiveDownPath) {
        this.objectiveDownPath = objectiveDownPath;
    }

    public String getWindowDownPath() {
        return windowDownPath;
    }

    public void setWindowDownPath(String windowDownPath) {
        this.windowDownPath = windowDownPath;
    }

    public boolean isObjectiveSelected() {
        return isObjectiveSelected;
    }

    public void setIsObjectiveSelected(boolean isObjectiveSelected) {
        this.isObjectiveSelected = isObjectiveSelected;
    }

    public boolean isWindowSelected() {
        return isWindowSelected;
    }

    public void setIsWindowSelected(boolean isWindowSelected) {
        this.isWindowSelected = isWindowSelected;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public int getObjectiveStatus() {
        return objectiveStatus;
    }

    public void setObjectiveStatus(int objectiveStatus) {
        this.objectiveStatus = objectiveStatus;
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    public void setWindowStatus(int windowStatus) {
        this.windowStatus = windowStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isObjectiveImg() {
        return objectiveImg;
    }

    public void setObjectiveImg(boolean objectiveImg) {
        this.objectiveImg = objectiveImg;
    }

    /**
     * 橱窗图是否存在
     */
    public boolean isWindowImg() {
        return windowImg;
    }

    public void setWindowImg(boolean windowImg) {
        this.windowImg = windowImg;
    }

    public int getObjectiveSize() {
        return objectiveSize;
    }

    public void setObjectiveSize(int objectiveSize) {
        this.objectiveSize = objectiveSize;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * Prints all seventeen fields, quoting the String ones; null values print as null, and the
     * tasks print through DownloadTask's own toString.
     */
    @Override
    public String toString() {
        return "DownloadBean{" +
            "goodsNo='" + goodsNo + '\'' +
            ", imgUrl='" + imgUrl + '\'' +
            ", objectiveImg=" + objectiveImg +
            ", windowImg=" + windowImg +
            ", objectiveSize=" + objectiveSize +
            ", windowSize=" + windowSize +
            ", objectiveCount='" + objectiveCount + '\'' +
            ", windowCount='" + windowCount + '\'' +
            ", objectiveDownPath='" + objectiveDownPath + '\'' +
            ", windowDownPath='" + windowDownPath + '\'' +
            ", isEdit=" + isEdit +
            ", isWindowSelected=" + isWindowSelected +
            ", isObjectiveSelected=" + isObjectiveSelected +
            ", objectiveStatus=" + objectiveStatus +
            ", windowStatus=" + windowStatus +
            ", windowTask=" + windowTask +
            ", objectiveTask=" + objectiveTask +
        '}';
    }
}
