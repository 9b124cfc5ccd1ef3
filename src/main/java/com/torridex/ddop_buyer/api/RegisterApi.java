/*
 * Sets the login password through BaseApi: the constructors forward params, listener and API_NAME,
 * and getUrl points at the password endpoint over HTTPS.
 */
package com.torridex.ddop_buyer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;

public class RegisterApi extends BaseApi {

    public static final String API_NAME = "RegisterApi";

    public RegisterApi(RequestParams params, HttpListener listener) {
        super(params, listener, API_NAME);
    }

    /**
     * Adds a Context for BaseApi and is otherwise identical to the two-argument constructor.
     */
    public RegisterApi(Context context, RequestParams params, HttpListener listener) {
        super(context, params, listener, API_NAME);
    }

    @Override
    public String getUrl() {
        return "https://portal.shop.example/api/xb/member/setLoginPasswd";
    }
}
