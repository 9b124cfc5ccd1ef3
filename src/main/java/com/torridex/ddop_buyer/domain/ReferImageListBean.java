/*
 * Holds one image entry as four private String fields with plain getters and setters and no
 * checks.
 */
package com.torridex.ddop_buyer.domain;

public class ReferImageListBean {

    private String picName;
    private String picType;
    private String picUrl;
    /**
     * sort is text, so ordering by it compares characters: "10" comes before "9" unless the value
     * is parsed as a number first.
     */
    private String sort;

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

    public String getSort() {
        return sort;
    }
}
