/*
 * Sets up the request for a channel's goods list. Each constructor hands the params, the listener
 * and API_NAME to BaseApi, and one of them also hands over a Context.
 */
package com.torridex.ddop_buyer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;

public class ChannelCommodityApi extends BaseApi {

    public static final String API_NAME = "ChannelCommodityApi";

    public ChannelCommodityApi(RequestParams params, HttpListener listener) {
        super(params, listener, API_NAME);
    }

    public ChannelCommodityApi(Context context, RequestParams params, HttpListener listener) {
        super(context, params, listener, API_NAME);
    }

    @Override
    public String getUrl() {
        // The address is constant, the same for any params given.
        return "http://portal.shop.example/api/xb/channel/goods/list";
    }
}
