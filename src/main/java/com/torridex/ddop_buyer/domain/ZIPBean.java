/*
 * Describes one downloadable zip of pictures for a goods number (URL, picture type, quantity and
 * size), plus a flag recording whether it has been downloaded. That flag starts false and changes
 * only through setDownload.
 */
package com.torridex.ddop_buyer.domain;

public class ZIPBean {
    private String zipUrl;

    private String picType;

    private String qty;

    /**
     * picSize is an int while qty is a string, so only picSize can be used in arithmetic without
     * parsing.
     */
    private int picSize;
    /**是否已经下载过了*/
    private boolean download;
    /**商品编号*/
    private String goodsNo;

    /**
     * Reports the download flag, which is false for a new instance until setDownload(true) is
     * called, since boolean fields default to false.
     */
    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public int getPicSize() {
        return picSize;
    }

    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    @Override
    public String toString() {
        return "ZIPBean{" +
                "zipUrl='" + zipUrl + '\'' +
                ", picType='" + picType + '\'' +
                ", qty='" + qty + '\'' +
                ", picSize=" + picSize +
                ", download=" + download +
                ", goodsNo='" + goodsNo + '\'' +
                '}';
    }
}
