package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK, written for this project: the app's handle on WeChat, made by
 * {@link WXAPIFactory#createWXAPI}. See WXAPIFactory for how the stand-in answers.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /**
     * Hands the answer carried by an Intent that WeChat started the app's wxapi activity with to
     * the handler. Returns false when the Intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
