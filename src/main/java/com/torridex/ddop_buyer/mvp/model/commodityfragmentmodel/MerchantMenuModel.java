/*
 * Loads the hot-tag categories for the current token and delivers them as menu items sorted by
 * MenuItem's natural ordering. loadMenu stores the callback and sends the request with this object
 * as listener; onSuccess maps each category to a MenuItem and onFailure reports the network-error
 * string. Each item carries the category's label as name, its sort value as id, its tag list and
 * its category number.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.HotTagListApi;
import com.torridex.ddop_buyer.domain.HotTagBean;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.domain.api_bean.HotTagListApiBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MerchantMenuModel implements HttpListener, IMerchantMenuModel {

    private DefaultPresenterCallBack<List<MenuItem>> callback;

    @Override
    public void onSuccess(String requestUrl, String response, int statusCode) {
        switch (requestUrl) {
            case "HotTagListApi":
                HotTagListApiBean hotTagListApiBean = ParseUtils.parseBean(response, HotTagListApiBean.class);
                if (hotTagListApiBean.isSuccess) {
                    List<MenuItem> menuList = new ArrayList<>();
                    MenuItem menuItem;
                    for (HotTagBean hotTagBean : hotTagListApiBean.data) {
                        menuItem = new MenuItem();
                        menuItem.setName(hotTagBean.getLabelCategory());
                        // The sort value doubles as the id, so ids follow the server's sort
                        // numbers.
                        menuItem.setId(hotTagBean.getSort());
                        menuItem.setTags(hotTagBean.getList());
                        menuItem.setCategoryNo(hotTagBean.getCategoryNo());
                        menuList.add(menuItem);
                    }
                    // Collections.sort needs MenuItem to be Comparable, and the order the server
                    // sent is not kept.
                    Collections.sort(menuList);
                    callback.onSuccess(menuList);
                } else {
                    // An unsuccessful reply reports the generic parse-error string rather than any
                    // server message.
                    callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                }
                break;
            // Replies for any other request identifier are ignored.
            default:
                break;
        }
    }

    @Override
    public void onFailure(String requestUrl, String response, int statusCode) {
        callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
    }

    @Override
    public void loadMenu(Context context, DefaultPresenterCallBack<List<MenuItem>> callback) {
        // Set before sending so onSuccess and onFailure report to the latest caller.
        this.callback = callback;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        HotTagListApi hotTagListApi = new HotTagListApi(context, params, this);
        HttpManager.getInstance().send(hotTagListApi);
    }
}
