/*
 * Holds a response envelope whose fields are all public Strings, read and written directly, with
 * no accessors or logic.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 获取图片的下载价格
 */
public class PayDownloadBean {
    /**
     * Inner, not static: creating it from outside needs an outer instance, as in outer.new
     * DownloadData().
     */
    public class DownloadData {
        public String buyDownloadPrice;
        public String buyDownloadQty;
        public String authFlag;
        public String buyLevel;
        public String level;
        public String goodsNo;
        public String skuNo;
        public String downloadFlag;

        public String downloadNum;
    }

    public String code;
    public String errorMessage;
    public DownloadData data;
}
