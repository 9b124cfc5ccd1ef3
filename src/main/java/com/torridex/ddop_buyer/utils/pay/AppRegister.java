/*
 * Whatever intent arrives, creates a WeChat API object for the receiving context and registers the
 * app id from WeiChatConstants; the intent's action and extras are never read.
 */
package com.torridex.ddop_buyer.utils.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torridex.ddop_buyer.utils.WeiChatConstants;

/**
 * 微信支付广播接收
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp(WeiChatConstants.APP_ID);
    }
}
