/*
 * Response body of the batch-download info. Neither field has a setter, so both keep whatever they
 * were created with.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.DownloadInfoBean;

import java.util.List;

/**
 * 批量下载信息: the member's remaining downloads and, per goods, the picture zips to fetch.
 */
public class GetDownloadInfoBean {

    /**
     * 剩余下载次数, -1 不限次数
     */
    private int remainCount;

    /**
     * One entry per goods; stays null if it was never filled.
     */
    private List<DownloadInfoBean> list;

    public int getRemainCount() {
        return remainCount;
    }

    public List<DownloadInfoBean> getList() {
        return list;
    }
}
