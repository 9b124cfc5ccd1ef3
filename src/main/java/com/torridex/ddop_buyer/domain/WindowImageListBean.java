/*
 * Holds one showcase image's tag, name, type, URL and position, all as strings with plain
 * accessors. Because the position is a string, any ordering must parse it: compared as text, "10"
 * sorts before "9".
 */
package com.torridex.ddop_buyer.domain;

/**
 * 描述：橱窗大图
 */
public class WindowImageListBean {
    /**
     * 图片全局唯一标签
     */
    private String picMax;
    /**
     * 图片名称
     */
    private String picName;
    /**
     * 图片类型
     */
    private String picType;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * 图片排列序号
     */
    private String sort;

    /**
     * 图片全局唯一标签
     */
    public String getPicMax() {
        return picMax;
    }

    /**
     * 图片全局唯一标签
     */
    public void setPicMax(String picMax) {
        this.picMax = picMax;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns the position exactly as stored, unparsed, and null if it was never set.
     */
    public String getSort() {
        return sort;
    }
}
