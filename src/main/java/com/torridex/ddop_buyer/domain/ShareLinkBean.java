/*
 * Read-only trio for sharing: image address, target link and title, all strings with no setters.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 分享链接信息（ShareLinkApi 的 data）
 */
public class ShareLinkBean {
    private String imgUrl;
    private String shareUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }
}
