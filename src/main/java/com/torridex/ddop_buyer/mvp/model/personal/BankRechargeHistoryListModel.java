/*
 * Fetches pages of bank credit-transfer history for the logged-in user and passes the parsed data
 * to a presenter callback. queryBankTransData stores the callback, reads the token from the
 * application instance and sends a CreditTransferListApi with this model as listener. onSuccess
 * and onFailure then report back through the stored callback, choosing the branch by the method
 * name string.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.CreditTransferListApi;
import com.torridex.ddop_buyer.domain.CreditTransferBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行圈存操作历史记录列表
 */
public class BankRechargeHistoryListModel implements HttpListener,IBankRechargeHistoryListModel {
    /**
     * Replaced on every queryBankTransData call, so responses always go to the most recent
     * callback.
     */
    private DefaultPresenterCallBack<CreditTransferBean.BankTransData> bankTransCallBack;
    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
            case "CreditTransferListApi":
                CreditTransferBean creditTransferBean;
                String code;
                String errorMessage;
                // A null response is dropped, and so is one that fails JSON parsing in the catch
                // below; in both cases the callback is not called.
                if (response!=null){
                    try {
                        JSONObject object = new JSONObject(response);
                        code = object.optString("code");
                        errorMessage = object.optString("errorMessage");
                        // Code "000" hands only the bean's data part to the callback; any other
                        // code, including a missing one read as empty, forwards errorMessage.
                        if ("000".equals(code)) {
                            creditTransferBean = GsonUtil.fromJson(response, CreditTransferBean.class);
                            bankTransCallBack.onSuccess(creditTransferBean.data);
                        } else {
                            bankTransCallBack.onError(errorMessage);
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
            case "CreditTransferListApi":
                bankTransCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void queryBankTransData(int pageNo, int pageSize, DefaultPresenterCallBack<CreditTransferBean.BankTransData> callBack) {
        this.bankTransCallBack = callBack;
        // The token is read from the application instance, unlike queryDownLoadHistory and
        // queryDepositRecords, which take it as a parameter.
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            CreditTransferListApi creditTransferListApi = new CreditTransferListApi(params, this);
            HttpManager.getInstance().send(creditTransferListApi);
        } else {
            // Without a token no request is sent, and the callback receives the please_login
            // string.
            bankTransCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
