/*
 * Loads the channel list for the current token and turns each channel into a menu item holding its
 * id and channel name. loadMenu stores the callback and sends the request with this object as
 * listener; onSuccess converts the parsed reply and onFailure reports the app's network-error
 * string. The callback field is what links the request to its reply.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ChannelListApi;
import com.torridex.ddop_buyer.domain.ChannelInfoBean;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.domain.api_bean.ChannelListApiBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityMenuModel implements HttpListener, ICommodityMenuModel {

    private DefaultPresenterCallBack<List<MenuItem>> callback;
    @Override
    public void onSuccess(String requestUrl, String response, int statusCode) {
        switch (requestUrl) {
            case "ChannelListApi":
                ChannelListApiBean listApiBean = ParseUtils.parseBean(response, ChannelListApiBean.class);
                // An unsuccessful reply reports the generic parse-error string, not any message
                // from the server.
                if (listApiBean.isSuccess) {
                    List<MenuItem> menuList = new ArrayList<>();
                    MenuItem menuItem;
                    // Channels keep the order the server sent; no sorting is done here.
                    for (ChannelInfoBean channelInfoBean : listApiBean.data) {
                        menuItem = new MenuItem();
                        menuItem.setId(channelInfoBean.getId());
                        menuItem.setName(channelInfoBean.getChannelName());
                        menuList.add(menuItem);
                    }
                    callback.onSuccess(menuList);
                } else {
                    callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                }
                break;
        }
    }

    @Override
    public void onFailure(String requestUrl, String response, int statusCode) {
        callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
    }

    @Override
    public void loadMenu(Context context, DefaultPresenterCallBack<List<MenuItem>> callback) {
        // Stored before sending so the listener methods already have a callback when the reply
        // comes back.
        this.callback = callback;
        ZJSJRequestParams params = new ZJSJRequestParams();
        // The token is taken from the application object, not from the caller.
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        ChannelListApi channelApi = new ChannelListApi(context, params, this);
        HttpManager.getInstance().send(channelApi);
    }
}
