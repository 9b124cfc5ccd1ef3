/*
 * Page wrapper holding the list of per-goods download records; the list starts null until it is
 * filled.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 图片下载记录的一页
 */
public class ImageDownloadHistoryBean {

    private List<ImageHistoryBean> list;

    public List<ImageHistoryBean> getList() {
        return list;
    }
}
