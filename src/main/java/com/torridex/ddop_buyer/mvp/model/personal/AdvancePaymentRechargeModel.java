/*
 * Loads a user's deposit record pages and account balance over HTTP and hands the parsed results
 * to presenter callbacks. Each query method stores its callback in a field, builds request
 * parameters with a token and sends an API object through the shared HttpManager with this model
 * as listener. Responses come back through onSuccess or onFailure, which pick a branch by the
 * method name string; the case labels match the API class names used when sending. A server code
 * of "000" means success, any other code forwards the server's errorMessage, and network failures
 * forward the net_error string.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.DepositRecordsApi;
import com.torridex.ddop_buyer.api.queryBalancedApi;
import com.torridex.ddop_buyer.domain.DepositRecordsBean;
import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录加载
 */
public class AdvancePaymentRechargeModel implements HttpListener,IAdvancePaymentRechargeModel {
    /**
     * Holds the callback of the latest queryDepositRecords call; a later call replaces it, so a
     * response still in flight is delivered to the newest callback.
     */
    private DefaultPresenterCallBack<DepositRecordsData> depositRecordsCallBack;
    private DefaultPresenterCallBack<QueryBalance> balanceCallBack;

    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
            case "DepositRecordsApi":
                DepositRecordsBean depositRecordsBean;
                String code;
                String errorMessage;
                try {
                    JSONObject object = new JSONObject(response);
                    // optString gives an empty string for a missing key, so a response without
                    // code falls into the error branch; for example {"errorMessage":"x"} reports
                    // "x".
                    code = object.optString("code");
                    errorMessage = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        // The whole response is parsed again with Gson into the bean, but only its
                        // data part reaches the presenter.
                        depositRecordsBean = GsonUtil.fromJson(response, DepositRecordsBean.class);
                        depositRecordsCallBack.onSuccess(depositRecordsBean.data);
                    } else {
                        depositRecordsCallBack.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "queryBalancedApi":
                // A null response skips this branch entirely, so the balance callback is not
                // called.
                if (response!=null){
                    try {
                        JSONObject object = new JSONObject(response);
                        String code2 = object.optString("code");
                        String errorMessge = object.optString("errorMessage");
                        if ("000".equals(code2)) {
                            QueryBalance queryBalance = GsonUtil.fromJson(response,QueryBalance.class);
                            // Unlike the deposit branch, the whole QueryBalance bean is passed on
                            // rather than a data field.
                            balanceCallBack.onSuccess(queryBalance);
                        }else {
                            balanceCallBack.onError(errorMessge);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(String method, String error, int requestNum) {
        switch (method) {
            case "DepositRecordsApi":
                depositRecordsCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "queryBalancedApi":
                balanceCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }


    @Override
    public void queryDepositRecords(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack callBack) {
        // Stored before the token check because the empty-token branch below reports through this
        // same field.
        this.depositRecordsCallBack = callBack;
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            DepositRecordsApi depositRecordsApi = new DepositRecordsApi(params, this);
            HttpManager.getInstance().send(depositRecordsApi);
        } else {
            // An empty or null token never reaches the network; the callback gets the please_login
            // string instead.
            depositRecordsCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void queryBalance(DefaultPresenterCallBack<QueryBalance> callBack) {
        this.balanceCallBack = callBack;
        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
        // There is no empty-token check here: the token comes straight from the application
        // instance and is sent as is.
        zjsjRequestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());

        queryBalancedApi queryBalancedApi = new queryBalancedApi(zjsjRequestParams,this);
        HttpManager.getInstance().send(queryBalancedApi);
    }
}
