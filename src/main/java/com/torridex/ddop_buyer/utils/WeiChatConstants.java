package com.torridex.ddop_buyer.utils;

/**
 * 微信开放平台的配置
 */
public class WeiChatConstants {
    /**
     * 本应用在微信开放平台的 AppID, 用于注册到微信和发起微信支付
     */
    public static final String APP_ID = "wx5e3ddbf1a7c01f30";
}
