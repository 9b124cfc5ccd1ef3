/*
 * Fetches the upgrade grade list and checks a recharge amount against a rebate level, passing the
 * server's answer to presenter callbacks. Each request method stores its callback in a field and
 * sends an Api object that has this model as its listener. onSuccess and onFailure then choose the
 * callback by the Api name. Neither request checks for an empty token before sending, and a
 * repeated request replaces the callback of the one still waiting.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetUpgradeListApi;
import com.torridex.ddop_buyer.api.PrepayValApi;
import com.torridex.ddop_buyer.domain.GetUpgradeListBean;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCenterModel implements HttpListener,IRechargeCenterModel{

    private DefaultPresenterCallBack<GradeListData> upgradeListCallback;
    /**
     * Takes a plain String because a successful prepay check delivers the reply's message text,
     * not a data bean.
     */
    private DefaultPresenterCallBack<String> prepayCallback;

    /**
     * A reply counts as a success only when code is "000". In that case the grade list is parsed
     * with Gson, and any other code passes errorMessage to onError. A body that is not valid JSON
     * is only printed, and no callback runs.
     */
    @Override
    public void onSuccess(String method, String result, int biz) {
        switch (method) {
            case "GetUpgradeListApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errMsg = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        GetUpgradeListBean bean = GsonUtil.fromJson(result, GetUpgradeListBean.class);
                        upgradeListCallback.onSuccess(bean.data);
                    } else {
                        upgradeListCallback.onError(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "PrepayValApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errMsg = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        // On success the errorMessage field is passed as the result. A reply with
                        // code "000" and no message gives the caller an empty string.
                        prepayCallback.onSuccess(errMsg);
                    } else {
                        prepayCallback.onError(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The response text is not read. Each Api name maps to its own callback with the localized
     * net_error message.
     */
    @Override
    public void onFailure(String method, String result, int biz) {
        switch (method) {
            case "GetUpgradeListApi":
                upgradeListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "PrepayValApi":
                prepayCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }


    @Override
    public void loadGradeList(String uuid, DefaultPresenterCallBack<GradeListData> callback) {
        // Takes the token from its argument, while checkUpgrade reads it from the application
        // instance.
        this.upgradeListCallback = callback;
        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
        zjsjRequestParams.put("tokenId", uuid);
        GetUpgradeListApi api = new GetUpgradeListApi(zjsjRequestParams, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void checkUpgrade(String rebatesLevel, String rechargeMoney, DefaultPresenterCallBack<String> callback) {
        this.prepayCallback = callback;
        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
        zjsjRequestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        // A level of "-1" is rewritten before sending. For example, rebatesLevel "-1" is sent as
        // level "0", while "3" is sent unchanged as "3".
        if("-1".equals(rebatesLevel)){
            zjsjRequestParams.put("level", "0");
        }else{
            zjsjRequestParams.put("level", rebatesLevel);
        }
        // The amount goes as the caller's string, with no parsing or range check here.
        zjsjRequestParams.put("amount", rechargeMoney);
        PrepayValApi api = new PrepayValApi(zjsjRequestParams, this);
        HttpManager.getInstance().send(api);
    }
}
