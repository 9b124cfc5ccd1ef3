/*
 * Extends DownloadBean with a picture address and a list of downloaded picture sets; both fields
 * are read-only here.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 一个商品的下载记录: the goods (goodsNo, inherited), its picture and the picture sets downloaded,
 * one ImageInfoBean per picType ("0" 橱窗图, "1" 实拍图).
 */
public class ImageHistoryBean extends DownloadBean {

    /**
     * 商品图地址
     */
    private String picUrl;

    private List<ImageInfoBean> list;

    public String getPicUrl() {
        return picUrl;
    }

    public List<ImageInfoBean> getList() {
        return list;
    }
}
