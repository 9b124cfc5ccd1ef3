/*
 * Loads a page of the buyer's payment records, optionally filtered by type, and passes the record
 * data to a presenter callback. queryTradeRecords keeps the callback and sends a
 * PaymentsRecordsApi request with itself as listener. The reply arrives in onSuccess or onFailure,
 * keyed by the api name string, and handleTradeRecords turns it into success or error. Each call
 * replaces the stored callback, so an earlier pending reply would reach the newer caller.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.PaymentsRecordsApi;
import com.torridex.ddop_buyer.domain.TradeRecordBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRecordModel implements HttpListener,ITradeRecordModel{

    private DefaultPresenterCallBack<TradeRecordBean.RecordDatas> recordsCallback;

    @Override
    public void onSuccess(String apiName, String result, int id) {
        switch (apiName){
            case "PaymentsRecordsApi":
                handleTradeRecords(result);
                break;
        }
    }

    /**
     * Only code "000" counts as success; it leads to a full Gson parse whose data part is passed
     * on. Other codes give the server's errorMessage, and unreadable JSON is only printed.
     */
    private void handleTradeRecords(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String errorMsg = jsonObject.optString("errorMessage");
            if ("000".equals(code)){
                TradeRecordBean tradeRecordBean = GsonUtil.fromJson(result, TradeRecordBean.class);
                recordsCallback.onSuccess(tradeRecordBean.data);
            }else {
                recordsCallback.onError(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String apiName, String result, int id) {
        switch (apiName){
            case "PaymentsRecordsApi":
                recordsCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void queryTradeRecords(String token_id, String type, int pageNo, int pageSize,
                                  DefaultPresenterCallBack<TradeRecordBean.RecordDatas> callback) {
        this.recordsCallback = callback;
        if (!TextUtils.isEmpty(token_id)){
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", token_id);
            // The type filter is optional: a null or empty type leaves the parameter out of the
            // request rather than sending an empty value.
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            PaymentsRecordsApi tradeRecordApi = new PaymentsRecordsApi(params, this);
            HttpManager.getInstance().send(tradeRecordApi);
        }else{
            recordsCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
