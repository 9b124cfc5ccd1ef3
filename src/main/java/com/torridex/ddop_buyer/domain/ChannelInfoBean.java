/*
 * Read-only pair of a channel's numeric id and display name, with no setters.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 频道信息
 */
public class ChannelInfoBean {
    private int id;
    private String channelName;

    public int getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }
}
