/*
 * Requests the signed-in buyer's deposit records one page at a time and hands the result to a
 * presenter callback. queryDepositRecords stores the callback. It then either sends a
 * DepositRecordsApi request with itself as the HttpListener or, when there is no token, reports
 * the please_login string at once. The reply comes back through onSuccess or onFailure, which
 * choose a handler by the api name string; names not listed are ignored. Each request replaces the
 * stored callback, so only the latest caller hears any later response.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.DepositRecordsApi;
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

public class RechargeHistoryListModel implements HttpListener, IRechargeHistoryListModel {

    private DefaultPresenterCallBack<DepositRecordsData> depositRecordsCallback;
    private DefaultPresenterCallBack<QueryBalance> balanceCallback;

    @Override
    public void onSuccess(String apiName, String result, int id) {
        switch (apiName){
            case "DepositRecordsApi":
                handleDepositRecords(result);
                break;
            case "queryBalancedApi":
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        String errorMsg = jsonObject.optString("errorMessage");

                        if ("000".equals(code)) {
                            QueryBalance balance = GsonUtil.fromJson(result, QueryBalance.class);
                            balanceCallback.onSuccess(balance);
                        }else{
                            balanceCallback.onError(errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Only code "000" counts as success. The whole body is then parsed again with Gson, and just
     * its data part is passed on. Any other code, including a missing one (optString gives an
     * empty string), sends the server's errorMessage to onError. A body that is not a JSON object
     * is only printed, and the callback is not called.
     */
    private void handleDepositRecords(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String errorMsg = jsonObject.optString("errorMessage");
            if ("000".equals(code)){
                DepositRecordsBean depositRecordsBean = GsonUtil.fromJson(result, DepositRecordsBean.class);
                depositRecordsCallback.onSuccess(depositRecordsBean.data);
            }else{
                depositRecordsCallback.onError(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A transport failure carries no server text, so the caller gets the fixed net_error string
     * instead.
     */
    @Override
    public void onFailure(String apiName, String result, int id) {
        switch (apiName){
            case "DepositRecordsApi":
                depositRecordsCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "queryBalancedApi":
                balanceCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void queryDepositRecords(String tokenId,int pageNo,int pageSize,DefaultPresenterCallBack callback) {
        depositRecordsCallback = callback;
        // A null or empty token sends no request and answers synchronously with please_login.
        if (!TextUtils.isEmpty(tokenId)){
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            DepositRecordsApi depositRecordsApi = new DepositRecordsApi(params, this);
            HttpManager.getInstance().send(depositRecordsApi);
        }else{
            depositRecordsCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }


}
