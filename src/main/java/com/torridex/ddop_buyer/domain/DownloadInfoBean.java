/*
 * Pairs a goods number with its list of ZIPBean entries; the getters and setters store and return
 * both exactly as given.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class DownloadInfoBean {

    private String goodsNo;

    private List<ZIPBean> zips;

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public List<ZIPBean> getZips() {
        return zips;
    }

    public void setZips(List<ZIPBean> zips) {
        this.zips = zips;
    }
}
