/*
 * Hands a payment from the web page to the native pay-type screen. It reads "tradeNo" and
 * "totalAmount" from the JSON, launches SelectPayTypeActivity with them, then closes the current
 * activity. Empty data returns before any of this, and bad JSON is printed and ignored.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * 充值和预存充值付款
 */
public class RechargeAdvancePaymentHandler extends BaseBridgeHandler {

    private CallBackFunction callback;

    public RechargeAdvancePaymentHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String tradeNo = jsonObject.optString("tradeNo");
            String totalAmount = jsonObject.optString("totalAmount");
            Intent intent = new Intent(activity, SelectPayTypeActivity.class);
            // The flags tell the pay screen that the request came from H5 and that balance payment
            // is off. The amount goes on under "totalMoney" as the raw string from the JSON and is
            // not parsed as a number.
            intent.putExtra("notUseBalance", true);
            intent.putExtra("fromH5", true);
            intent.putExtra("tradeNo", tradeNo);
            intent.putExtra("totalMoney", totalAmount);
            activity.startActivity(intent);
            // The hosting activity is closed right after the launch, so leaving the pay screen
            // does not return to it.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
