/*
 * Handles four payment-flow requests: whether the member has a payment password, the account
 * balance, the status of a trade, and confirmation of a payment. Each query method stores its
 * callback in its own field, builds params starting with the tokenId, and sends the matching Api
 * with this model as its listener. Replies return through onSuccess and onFailure and are routed
 * by the Api name. The four fields are independent, so different requests can be waiting together.
 * Repeating one request before its reply arrives replaces that request's callback, so both replies
 * go to the newer caller.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ConfirmPayApi;
import com.torridex.ddop_buyer.api.PaymentStatusApi;
import com.torridex.ddop_buyer.api.hasPaymentPasswordApi;
import com.torridex.ddop_buyer.api.queryBalancedApi;
import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayTypeModel implements HttpListener,ISelectPyTypeModel{

    /**
     * Receives the reply's data field as raw text, not a parsed bean.
     */
    private DefaultPresenterCallBack<String> paymentPasswordCallback;
    /**
     * Receives the whole parsed reply, not a nested data member, as does payStatusCallback.
     */
    private DefaultPresenterCallBack<QueryBalance> balanceCallback;
    private DefaultPresenterCallBack<PayStatusBean> payStatusCallback;
    private DefaultPresenterCallBack<ConfirmPayBean.ConfirmData> confirmPayCallback;

    /**
     * The if without braces covers the whole try/catch, so in the first three cases a null body
     * skips parsing and no callback runs. In those cases a body that is not valid JSON is printed,
     * and the caller also gets no answer.
     */
    @Override
    public void onSuccess(String method, String result, int biz) {
        switch (method) {
            case "hasPaymentPasswordApi":
                if ( result != null )
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.optString("code");
                        // optString returns "" when data is absent and gives a JSON boolean as its
                        // text. For example, data true reaches the caller as "true".
                        String data = object.optString("data");
                        String errMsg = object.optString("errorMessage");

                        // Only code "000" counts as a success; any other code, or none, passes
                        // errorMessage to onError.
                        if ( "000".equals(code) ) {
                            paymentPasswordCallback.onSuccess(data);
                        } else {
                            paymentPasswordCallback.onError(errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                break;
            case "queryBalancedApi":
                if ( result != null )
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.optString("code");
                        String errMsg = object.optString("errorMessage");

                        if ( "000".equals(code) ) {
                            // Gson parses the full reply text again into QueryBalance, so the
                            // bean's fields must match the reply's top level.
                            QueryBalance balance = GsonUtil.fromJson(result, QueryBalance.class);
                            balanceCallback.onSuccess(balance);
                        } else {
                            balanceCallback.onError(errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case "PaymentStatusApi":
                if ( result != null )
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.optString("code");
                        String errMsg = object.optString("errorMessage");
                        if ( "000".equals(code) ) {
                            PayStatusBean bean = GsonUtil.fromJson(result, PayStatusBean.class);
                            payStatusCallback.onSuccess(bean);
                        } else {
                            payStatusCallback.onError(errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case "ConfirmPayApi":
                // Unlike the cases above, this case has no null check before parsing.
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errMsg = object.optString("errorMessage");
                    if ( "000".equals(code) ) {
                        ConfirmPayBean bean = GsonUtil.fromJson(result, ConfirmPayBean.class);
                        confirmPayCallback.onSuccess(bean.data);
                    } else {
                        confirmPayCallback.onError(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed confirm reply is reported as a network error, so the caller
                    // still gets an answer in this case.
                    confirmPayCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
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
            case "hasPaymentPasswordApi":
                paymentPasswordCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "queryBalancedApi":
                balanceCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "PaymentStatusApi":
                payStatusCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "ConfirmPayApi":
                confirmPayCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));

                break;
        }
    }


    @Override
    public void queryPayPwdState(String uuid, String memberNo, DefaultPresenterCallBack<String> callbck) {
        this.paymentPasswordCallback = callbck;
        ZJSJRequestParams params = new ZJSJRequestParams();
        // The password check and the balance query send the same two keys, tokenId and memberNo.
        params.put("tokenId", uuid);
        params.put("memberNo", memberNo);
        hasPaymentPasswordApi api = new hasPaymentPasswordApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void queryBalance(String uuid, String memberNo, DefaultPresenterCallBack<QueryBalance> callbck) {
        this.balanceCallback = callbck;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", uuid);
        params.put("memberNo", memberNo);
        queryBalancedApi api = new queryBalancedApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void queryPayStatus(String uuid, String tradeNo, String payMethod, DefaultPresenterCallBack<PayStatusBean> callbck) {
        this.payStatusCallback = callbck;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", uuid);
        params.put("tradeNo", tradeNo);
        // payMethod is passed through as the caller's string, with no check against known methods.
        params.put("payMethod", payMethod);
        PaymentStatusApi api = new PaymentStatusApi(params, this);

        HttpManager.getInstance().send(api);
    }

    @Override
    public void confirmPay(String uuid, String tradeNo, DefaultPresenterCallBack<ConfirmPayBean.ConfirmData> callbck) {
        this.confirmPayCallback = callbck;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", uuid);
        // The trade number goes to the server under the key orderCode, while queryPayStatus sends
        // the same kind of value as tradeNo.
        params.put("orderCode", tradeNo);
        ConfirmPayApi api = new ConfirmPayApi(params, this);
        HttpManager.getInstance().send(api);
    }
}
