/*
 * Describes one kind of identification photo: its type, how many photos are needed and their size,
 * plus a count field used for the fee case. Each numeric field is an int that stays 0 until it is
 * set.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 获取鉴别图片张数和大小实体类
 */
public class ImageInfoBean {
    private String picType;//照片类型
    private int picNum;//照片数量
    private int picSize;//照片大小
    private int count;// 鉴别费用有价无货传1

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getPicSize() {
        return picSize;
    }

    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
