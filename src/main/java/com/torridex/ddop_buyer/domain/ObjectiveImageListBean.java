/*
 * One reference image entry: name, type, URL, sort position and a picMax value, all kept as
 * strings behind getter and setter pairs.
 */
package com.torridex.ddop_buyer.domain;

public class ObjectiveImageListBean {
    /**
     * picName  图片名称
     * picType  图片类型
     * picUrl 图片url
     * sort 图片排序
     */
    private String picMax;
    private String picName;
    private String picType;
    private String picUrl;
    private String sort;

    /**
     * Returned as text, so numeric use needs parsing first.
     */
    public String getPicMax() {
        return picMax;
    }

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
     * sort is a string, so ordering it as text puts "10" before "9"; parse it for numeric order.
     */
    public String getSort() {
        return sort;
    }
}
