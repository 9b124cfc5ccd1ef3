/*
 * Sets the payment password through BaseApi: the constructors forward the caller's params and
 * listener with API_NAME, and getUrl returns an HTTPS endpoint.
 */
package com.torridex.ddop_buyer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;

public class SettingPayPwdApi extends BaseApi {

    public static final String API_NAME = "SettingPayPwdApi";

    public SettingPayPwdApi(RequestParams params, HttpListener listener) {
        super(params, listener, API_NAME);
    }

    /**
     * Also hands BaseApi a Context; the remaining arguments pass through unchanged.
     */
    public SettingPayPwdApi(Context context, RequestParams params, HttpListener listener) {
        super(context, params, listener, API_NAME);
    }

    @Override
    public String getUrl() {
        return "https://portal.shop.example/api/xb/pay/setPaymentPassword";
    }
}
