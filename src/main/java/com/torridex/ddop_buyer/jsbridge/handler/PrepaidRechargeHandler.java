/*
 * Opens RechargeCenterActivity whenever the web page calls this handler and ignores the data
 * payload. The callback is stored in a field without a reply, and the current activity stays open
 * beneath the new screen.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

/**
 * 预存充值
 */
public class PrepaidRechargeHandler extends BaseBridgeHandler {
    private CallBackFunction callback;

    public PrepaidRechargeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        activity.startActivity(new Intent(activity, RechargeCenterActivity.class));
    }
}
