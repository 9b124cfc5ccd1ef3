/*
 * Loads the points list and one month's points data for a token and hands each parsed bean to its
 * own presenter callback. Both query methods store their callback first, then either send the
 * matching API through HttpManager with this model as listener or report please_login when the
 * token is empty. onSuccess and onFailure select the branch by the method name, which equals the
 * API class name, so the two requests can be in flight together without mixing callbacks. A server
 * code of "000" yields the whole parsed bean; other codes forward errorMessage.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.getIntegralByMonthApi;
import com.torridex.ddop_buyer.api.getIntegralListApi;
import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分历史
 */
public class IntegralHistoryModel implements HttpListener, IIntegralHistoryModel {
    /**
     * Separate fields per request type keep list and month responses apart; a second call of the
     * same query replaces the earlier callback.
     */
    private DefaultPresenterCallBack<getIntegralListBean> integralListCallBack;
    private DefaultPresenterCallBack<getIntegralByMonthBean> integralByMonthCallBack;
    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
            case "getIntegralListApi":
                // This local variable shadows the class name getIntegralListBean, which is why the
                // Gson call below names the class with its full package.
                getIntegralListBean getIntegralListBean;
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    // A missing code reads as empty and goes to onError; an unparsable body is
                    // only logged below, and no callback runs.
                    if ("000".equals(code)) {
                        getIntegralListBean = GsonUtil.fromJson(response,com.torridex.ddop_buyer.domain.getIntegralListBean.class);
                        integralListCallBack.onSuccess(getIntegralListBean);
                    } else {
                        integralListCallBack.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "getIntegralByMonthApi":
                getIntegralByMonthBean getIntegralByMonthBean;
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        // As in the list branch, the whole bean is delivered rather than a data
                        // field, and the class name is fully qualified because of the shadowing
                        // local.
                        getIntegralByMonthBean = GsonUtil.fromJson(response,com.torridex.ddop_buyer.domain.getIntegralByMonthBean.class);
                        integralByMonthCallBack.onSuccess(getIntegralByMonthBean);
                    } else {
                        integralByMonthCallBack.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String method, String error, int requestNum) {
        switch (method) {
            case "getIntegralListApi":
                // Network failures carry the net_error string, not the error text received.
                integralListCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "getIntegralByMonthApi":
                integralByMonthCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void queryIntegralList(String tokenId, DefaultPresenterCallBack<getIntegralListBean> callBack) {
        this.integralListCallBack = callBack;
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
            zjsjRequestParams.put("tokenId", tokenId);
            getIntegralListApi getIntegralListApi = new getIntegralListApi(zjsjRequestParams, this);
            HttpManager.getInstance().send(getIntegralListApi);
        } else {
            integralListCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }

    }

    @Override
    public void queryIntegralByMonth(String tokenId, String time, DefaultPresenterCallBack<getIntegralByMonthBean> callBack) {
        // Stored before the token check because the empty-token branch reports through this field.
        this.integralByMonthCallBack = callBack;
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
            zjsjRequestParams.put("tokenId", tokenId);
            // time is put into the request unchanged, without any check in this method.
            zjsjRequestParams.put("time", time);
            getIntegralByMonthApi getIntegralByMonthApi = new getIntegralByMonthApi(zjsjRequestParams, this);
            HttpManager.getInstance().send(getIntegralByMonthApi);
        } else {
            integralByMonthCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
