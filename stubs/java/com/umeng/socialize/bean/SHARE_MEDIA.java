package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK, written for this project: the share targets the app names
 * (WeChat friends and WeChat moments).
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
