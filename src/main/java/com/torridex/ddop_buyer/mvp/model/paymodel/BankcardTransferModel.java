/*
 * Serves the bank-card transfer payment flow: loading the prepay bank list, submitting a prepay,
 * creating a virtual order and fetching a prepay value. The class is its own HttpListener. Each
 * request method saves its callback in a matching field and sends an API object built with this as
 * the listener. onSuccess or onFailure then switches on the API name to reach that field. Each
 * field holds one pending callback, so repeating a request before its reply arrives replaces the
 * earlier caller. In every reply, code "000" means success.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddPrepayApi;
import com.torridex.ddop_buyer.api.AddVirtualOrderApi;
import com.torridex.ddop_buyer.api.GetPrepayBankListApi;
import com.torridex.ddop_buyer.api.PrepayValApi;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardTransferModel implements HttpListener, IBankcardTransferModel {

    /**
     * There is one callback field per API name, and each is null until its request method runs.
     * The switches match the literal strings such as "GetPrepayBankListApi", so each case reaches
     * only its own field.
     */
    private DefaultPresenterCallBack<PrepayBankListBean.BankData> bankListCallback;
    private DefaultPresenterCallBack<String> prepayCallback;
    private DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> virtualOrderCallback;
    private DefaultPresenterCallBack<String> prepayValCallback;

    @Override
    public void onSuccess(String apiName, String result, int reason) {
        // Replies are routed by apiName; a name that matches no case is ignored and no callback
        // fires.
        switch (apiName) {
            case "GetPrepayBankListApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        PrepayBankListBean curPrepayBankList = GsonUtil.fromJson(result, PrepayBankListBean.class);
                        // Gson maps the full reply, and only its data part goes to the presenter.
                        bankListCallback.onSuccess(curPrepayBankList.data);
                    } else {
                        bankListCallback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddPrepayApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // Success yields just the auditNo string read from the reply's data
                        // object.
                        String auditNo = jsonObject.optJSONObject("data").optString("auditNo");
                        prepayCallback.onSuccess(auditNo);
                    } else {
                        prepayCallback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddVirtualOrderApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // Handled the same way as BalanceRechargeModel's virtual order, but
                        // reported through virtualOrderCallback.
                        AddVirtualOrderBean virtualOrderBean = GsonUtil.fromJson(result, AddVirtualOrderBean.class);
                        virtualOrderCallback.onSuccess(virtualOrderBean.data);
                    } else {
                        virtualOrderCallback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "PrepayValApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // On success the value passed on is the errorMessage field, which
                        // optString returns as "" when absent, so the presenter receives the
                        // server's message text.
                        prepayValCallback.onSuccess(errorMessage);
                    } else {
                        prepayValCallback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String result, int reason) {
        // Every transport failure is reported as the localized network-error string, and the HTTP
        // layer's result text is dropped.
        switch (apiName) {
            case "GetPrepayBankListApi":
                bankListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddPrepayApi":
                prepayCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddVirtualOrderApi":
                virtualOrderCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "PrepayValApi":
                prepayValCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void loadBankList(DefaultPresenterCallBack<PrepayBankListBean.BankData> callback) {
        // The callback is saved before the token check so that the please-login error below can
        // reach it through the field.
        this.bankListCallback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams requestParams = new ZJSJRequestParams();
            requestParams.put("tokenId", tokenId);

            GetPrepayBankListApi getPrepayBankListApi = new GetPrepayBankListApi(requestParams, this);
            HttpManager.getInstance().send(getPrepayBankListApi);
        } else {
            bankListCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    /**
     * The remaining arguments are sent as given; the result is the audit number parsed from the
     * reply.
     */
    @Override
    public void addPrepay(String bankCode, String bankName, String upgradeLevel, String amount, String userName, String tradeNo, DefaultPresenterCallBack<String> callback) {
        this.prepayCallback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams requestParams = new ZJSJRequestParams();
            requestParams.put("tokenId", tokenId);
            requestParams.put("bankCode", bankCode);
            requestParams.put("bankName", bankName);
            // An upgrade level of "-1" is sent as "0"; any other value, including null, is sent as
            // given.
            if ("-1".equals(upgradeLevel)) {
                requestParams.put("upgradeLevel", "0");
            } else {
                requestParams.put("upgradeLevel", upgradeLevel);
            }
            requestParams.put("amount", amount);
            requestParams.put("userName", userName);
            requestParams.put("tradeNo", tradeNo);

            AddPrepayApi addPrepayApi = new AddPrepayApi(requestParams, this);
            HttpManager.getInstance().send(addPrepayApi);
        } else {
            // With no token, no request is sent and the please-login error is reported at once.
            prepayCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void addVirtualOrder(int piece, String goodsNo, String skuNo, int serviceType, String depositAmount, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback) {
        // Follows the same flow as addPrepay, but with its own callback field, so a pending prepay
        // reply is not redirected to this caller.
        this.virtualOrderCallback = callback;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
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
            virtualOrderCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void loadPrepayValue(String level, String amount, DefaultPresenterCallBack<String> callback) {
        // Unlike the other three request methods, this one sends without checking the token, so an
        // empty token still reaches the server.
        this.prepayValCallback = callback;

        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("level", level);
        requestParams.put("amount", amount);

        PrepayValApi prepayValApi = new PrepayValApi(requestParams, this);
        HttpManager.getInstance().send(prepayValApi);
    }

}
