/*
 * Creates a virtual order for a balance recharge and reports the result to a presenter callback.
 * The class is its own HttpListener: addVirtualOrder saves the callback in a field and sends the
 * request, and later onSuccess or onFailure picks the case by API name and reports through that
 * saved callback. Because a single field holds the callback, a second call made before the reply
 * arrives replaces the first caller's callback.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddVirtualOrderApi;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRechargeModel implements HttpListener, IBalanceRechargeModel {

    /**
     * Set by each addVirtualOrder call and read by the listener methods; it is null until the
     * first call.
     */
    private DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback;

    @Override
    public void onSuccess(String apiName, String result, int reason) {
        switch (apiName) {
            case "AddVirtualOrderApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    // On code "000" the reply is mapped to the bean and its data is passed on; any
                    // other code passes the server's errorMessage.
                    if ("000".equals(code)) {
                        AddVirtualOrderBean virtualOrderBean = GsonUtil.fromJson(result, AddVirtualOrderBean.class);
                        callback.onSuccess(virtualOrderBean.data);
                    } else {
                        callback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String result, int reason) {
        switch (apiName) {
            case "AddVirtualOrderApi":
                // The failure text from the HTTP layer is replaced by the localized network-error
                // string.
                callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void addVirtualOrder(int piece, String goodsNo, String skuNo, int serviceType, String depositAmount, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback) {
        this.callback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Without a token no request is sent, and the caller receives the please-login message at
        // once, within this call.
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams requestParams = new ZJSJRequestParams();
            requestParams.put("tokenId", tokenId);
            requestParams.put("piece", piece);
            requestParams.put("goodsNo", goodsNo);
            requestParams.put("skuNo", skuNo);
            requestParams.put("serviceType", serviceType);
            requestParams.put("depositAmount", depositAmount);

            AddVirtualOrderApi addVirtualOrderApi = new AddVirtualOrderApi(requestParams, this);
            HttpManager.getInstance().send(addVirtualOrderApi);
        } else {
            this.callback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

}
