/*
 * Sends order requests to the server and turns each reply into a callback for the presenter. Each
 * method fills a ZJSJRequestParams, wraps it in an API object with an anonymous HttpListener, and
 * hands it to the shared HttpManager singleton. The listener then reads the reply's code, where
 * "000" means success. The four single-order actions read the token from the ZJSJApplication
 * singleton, while loadOrderList takes it as a parameter. No state is kept between calls, so
 * requests can overlap without affecting each other.
 */
package com.torridex.ddop_buyer.mvp.model.ordermodel;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.CancelOrderApi;
import com.torridex.ddop_buyer.api.ConfirmSignForApi;
import com.torridex.ddop_buyer.api.DelayGoodsApi;
import com.torridex.ddop_buyer.api.MulitiConfirmPayApi;
import com.torridex.ddop_buyer.api.OrderListApi;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONObject;

import java.util.List;

public class OrderModel implements IOrderModel {

    @Override
    public void loadOrderList(Context context, String tokenId, String memberNo, int pageNo, int pageSize, String orderStatus, final DefaultPresenterCallBack<List<OrderListBean.DataEntity.OrderListEntity>> callback) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", tokenId);
        requestParams.put("memberNo", memberNo);
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        // the status filter is only sent when one is given
        if (!TextUtils.isEmpty(orderStatus)) {
            requestParams.put("orderStatus", orderStatus);
        }

        OrderListApi api = new OrderListApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String result, int reason) {
                // A null or empty reply ends here with neither onSuccess nor onError called, so
                // the caller never gets an answer.
                if (!TextUtils.isEmpty(result)) {
                    // Gson maps the whole reply into the bean. If GsonUtil returns null, the raw
                    // reply text is reported as the error.
                    OrderListBean orderListBean = GsonUtil.fromJson(result, OrderListBean.class);
                    if (orderListBean != null) {
                        String code = orderListBean.getCode();
                        if ("000".equals(code)) {
                            // Only the order list nested under data is handed on, not the wrapper
                            // beans around it.
                            callback.onSuccess(orderListBean.getData().getOrderList());
                        } else {
                            callback.onError(result);
                        }
                    } else {
                        callback.onError(result);
                    }

                }
            }

            @Override
            public void onFailure(String apiName, String result, int reason) {
                // A transport failure passes the listener's result string through unchanged,
                // whereas the pay models substitute a localized network-error message.
                callback.onError(result);
            }
        });

        // The callback fires from the listener, not from this method, which returns nothing.
        HttpManager.getInstance().send(api);
    }

    @Override
    public void cancelOrder(final Context context, String orderCode, final DefaultPresenterCallBack<String> callback) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        // Unlike loadOrderList, the token comes from the application singleton at call time and is
        // not checked for emptiness before sending.
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("orderCode", orderCode);

        CancelOrderApi cancelOrderApi = new CancelOrderApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String result, int reason) {
                // A null reply is ignored. For a non-null reply, any code other than "000" reports
                // the errorMessage field, which optString returns as "" when the field is absent.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("000".equals(code)) {
                            // Success carries a fixed localized confirmation string rather than
                            // data from the reply.
                            callback.onSuccess(context.getString(R.string.order_already_cancel));
                        } else {
                            callback.onError(jsonObject.optString("errorMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String result, int reason) {
                callback.onError(result);
            }
        });

        HttpManager.getInstance().send(cancelOrderApi);
    }

    @Override
    public void delayGoods(final Context context, String orderCode, final DefaultPresenterCallBack<String> callback) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("orderCode", orderCode);

        DelayGoodsApi delayGoodsApi = new DelayGoodsApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String result, int reason) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("000".equals(code)) {
                            callback.onSuccess(context.getString(R.string.delay_goods_success));
                        } else {
                            callback.onError(jsonObject.optString("errorMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String result, int reason) {
                callback.onError(result);
            }
        });

        HttpManager.getInstance().send(delayGoodsApi);
    }

    @Override
    public void confirmReceipt(final Context context, String orderCode, final DefaultPresenterCallBack<String> callback) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("orderCode", orderCode);

        ConfirmSignForApi confirmSignForApi = new ConfirmSignForApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String result, int reason) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("000".equals(code)) {
                            callback.onSuccess(context.getString(R.string.confirm_receive_success));
                        } else {
                            callback.onError(jsonObject.optString("errorMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String result, int reason) {
                callback.onError(result);
            }
        });

        HttpManager.getInstance().send(confirmSignForApi);
    }

    @Override
    public void multiConfirmPay(final Context context, String orderCode, final DefaultPresenterCallBack<MulitiConfirmPayBean.Data> callback) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("orderCode", orderCode);

        MulitiConfirmPayApi mulitiConfirmPayApi = new MulitiConfirmPayApi(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String apiName, String result, int reason) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("000".equals(code)) {
                            // The reply is parsed twice: org.json first reads the code, then Gson
                            // maps the full text to the bean, whose data field is passed on.
                            MulitiConfirmPayBean mulitiConfirmPayBean = GsonUtil.fromJson(result, MulitiConfirmPayBean.class);
                            callback.onSuccess(mulitiConfirmPayBean.data);
                        } else {
                            callback.onError(jsonObject.optString("errorMessage"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String result, int reason) {
                callback.onError(result);
            }
        });

        HttpManager.getInstance().send(mulitiConfirmPayApi);
    }

}
