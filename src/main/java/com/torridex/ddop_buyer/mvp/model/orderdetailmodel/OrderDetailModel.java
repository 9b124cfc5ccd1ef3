/*
 * Sends order detail, cancel, sign-for confirmation and confirm-pay requests, each with its own
 * anonymous HttpListener that captures that call's callback. Because no callback is stored in a
 * field, overlapping calls never take each other's replies, unlike the field-based models. Every
 * handler treats code "000" as success and passes on the parsed bean, a fixed resource string or
 * the server's errorMessage. A transport failure is passed on through onError.
 */
package com.torridex.ddop_buyer.mvp.model.orderdetailmodel;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.CancelOrderApi;
import com.torridex.ddop_buyer.api.ConfirmSignForApi;
import com.torridex.ddop_buyer.api.MulitiConfirmPayApi;
import com.torridex.ddop_buyer.api.OrderDetailApi;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONObject;

public class OrderDetailModel implements IOrderDetailModel {
    @Override
    public void getOrderDetail(Context context, String tokenId, String orderCode, final DefaultPresenterCallBack<OrderDetailBean> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        // A null token or order code is left out of the params, but an empty string is still sent.
        if (tokenId != null) {
            requestParams.put("tokenId", tokenId);
        }
        if (orderCode != null) {
            requestParams.put("orderCode", orderCode);
        }
        // The context and params go into the api object, and the listener below runs when
        // HttpManager reports the reply.
        OrderDetailApi orderDetailApi = new OrderDetailApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String response, int code) {
                if (response != null) {
                    try {
                        OrderDetailBean orderDetailBean = GsonUtil.fromJson(response, OrderDetailBean.class);
                        // The whole reply is parsed with Gson before the code is checked, and the
                        // code and errorMessage used here are read from that bean.
                        if ("000".equals(orderDetailBean.getCode())) {
                            presenterCallBack.onSuccess(orderDetailBean);
                        } else {
                            presenterCallBack.onError(orderDetailBean.getErrorMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String response, int code) {
                // A transport failure here reports an empty message, while the other methods pass
                // the failure response on.
                presenterCallBack.onError("");
            }
        });
        HttpManager.getInstance().send(orderDetailApi);
    }

    @Override
    public void cancelOrder(Context context, String tokenId, String orderCode, final DefaultPresenterCallBack<String> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        if (tokenId != null) {
            requestParams.put("tokenId", tokenId);
        }
        if (orderCode != null) {
            requestParams.put("orderCode", orderCode);
        }
        CancelOrderApi cancelOrderApi = new CancelOrderApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String response, int code) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both outcomes go through onSuccess, so the presenter can tell them apart
                        // only by whether it receives the order_already_cancel or the
                        // order_cancel_failed string.
                        if ("000".equals(jsonObject.optString("code"))) {
                            presenterCallBack.onSuccess(ZJSJApplication.getInstance().getResources().getString(R.string.order_already_cancel));//取消成功
                        } else {
                            presenterCallBack.onSuccess(ZJSJApplication.getInstance().getResources().getString(R.string.order_cancel_failed));//取消失败
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        presenterCallBack.onSuccess(ZJSJApplication.getInstance().getResources().getString(R.string.order_cancel_failed));//取消失败
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String response, int code) {
                // Here the raw failure response becomes the error message.
                presenterCallBack.onError(response);
            }
        });
        HttpManager.getInstance().send(cancelOrderApi);
    }

    @Override
    public void confirmSignFor(Context context, String tokenId, String orderCode, final DefaultPresenterCallBack<String> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        // Unlike cancelOrder and getOrderDetail, this method puts the token and order code without
        // null checks.
        requestParams.put("tokenId", tokenId);
        requestParams.put("orderCode", orderCode);
        ConfirmSignForApi confirmSignForApi = new ConfirmSignForApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String response, int code) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("code");
                        if ("000".equals(status)) {
                            // On success the callback gets the confirm_sign_for resource string,
                            // not data from the reply.
                            presenterCallBack.onSuccess(ZJSJApplication.getInstance().getString(R.string.confirm_sign_for));
                        } else {
                            // errorMessage is read only on failure, and optString gives an empty
                            // string if the field is absent.
                            String errorMessage = jsonObject.optString("errorMessage");
                            presenterCallBack.onError(errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String response, int code) {
                presenterCallBack.onError(response);
            }
        });
        HttpManager.getInstance().send(confirmSignForApi);
    }

    @Override
    public void getMultiConfirmPay(Context context, String orderCode, final DefaultPresenterCallBack<MulitiConfirmPayBean.Data> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        // The token comes from the application rather than from the caller, so callers pass only
        // the order code.
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("orderCode", orderCode);
        MulitiConfirmPayApi mulitiConfirmPayApi = new MulitiConfirmPayApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String response, int code) {
                if (response != null) {
                    try {
                        // The code is read from a JSONObject first, so Gson parses the body only
                        // for a "000" reply, and only its data field is delivered.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("code");
                        if ("000".equals(status)) {
                            MulitiConfirmPayBean mulitiConfirmPayBean = GsonUtil.fromJson(response, MulitiConfirmPayBean.class);
                            presenterCallBack.onSuccess(mulitiConfirmPayBean.data);
                        } else {
                            String errorMessage = jsonObject.optString("errorMessage");
                            presenterCallBack.onError(errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String response, int code) {
                presenterCallBack.onError(response);
            }
        });
        HttpManager.getInstance().send(mulitiConfirmPayApi);
    }
}
