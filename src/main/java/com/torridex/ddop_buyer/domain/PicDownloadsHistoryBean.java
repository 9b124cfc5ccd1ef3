/*
 * Public-field envelope whose data holds a totalCount and a list of DownList entries, each made of
 * Strings.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class PicDownloadsHistoryBean {
    public class DownList{
        public String orderCode;
        public String quantity;
        public String totalAmount;
        public String createTime;
        public String digest;
    }
    public class DownLoadData{
        /**
         * totalCount is a String set apart from items, so it needs parsing and can differ from
         * items.size().
         */
        public String totalCount;
        public List<DownList> items;
    }
    public String code;
    public DownLoadData data;
    public String errorMessage;
}
