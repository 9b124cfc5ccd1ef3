/*
 * Sends the confirm-order screen's three requests: create an order, find the default receiver
 * address and submit the order. Each method builds a ZJSJRequestParams map and wraps it in an API
 * object with an anonymous HttpListener. It then hands that object to the shared HttpManager and
 * relays the outcome to the caller's DefaultPresenterCallBack. A body whose "code" is "000" counts
 * as success. Other codes are reported through onError, with the server's "errorMessage" where one
 * is read. The calls keep no state between them, so they may be made in any order.
 */
package com.torridex.ddop_buyer.mvp.model.confirmorderactivitymodel;

import android.content.Context;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.CreateOrderApi;
import com.torridex.ddop_buyer.api.ReceiverAddressListApi;
import com.torridex.ddop_buyer.api.SubmitOrderApi;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.domain.CreateOrderBean;
import com.torridex.ddop_buyer.domain.api_bean.ReceiverAddressBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stateless, so one instance can serve any number of requests at once; every result arrives later
 * through the callback, never as a return value.
 */
public class ConfirmOrderActivityModel implements IConfirmOrderActivityModel {



    @Override
    public void createOrder(Context context, String tokenId, String merchantNo, int deliverId, DefaultPresenterCallBack<CreateOrderBean> callback) {
        // Null token and member number are left out of the request rather than sent as nulls; the
        // address id is an int and is always sent.
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (merchantNo != null) {
            params.put("memberNo", merchantNo);
        }
        params.put("addressId", deliverId);
        CreateOrderApi api = new CreateOrderApi(context, params, new HttpListener() {
            @Override
            public void onSuccess(String apiTag, String result, int requestCode) {
                // A null result, or a body that fails to parse, reaches neither onSuccess nor
                // onError. A refused order reports the server's message.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives an empty string when "code" is absent, so a body without
                        // a code is treated as a refusal.
                        if (!"000".equals(jsonObject.optString("code"))) {
                            callback.onError(jsonObject.optString("errorMessage"));
                            return;
                        }
                        // The whole body is mapped onto CreateOrderBean only after the code check,
                        // so the bean the caller sees always came from a "000" reply.
                        CreateOrderBean bean = GsonUtil.fromJson(result,CreateOrderBean.class);
                        callback.onSuccess(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiTag, String result, int requestCode) {
                callback.onError(result);
            }
        });
        HttpManager.getInstance().send(api);
    }

    @Override
    public void getAddressList(Context context, String tokenId, DefaultPresenterCallBack<AddressBean> callback) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        // The token sent here is read from the application instance, not from the tokenId
        // argument.
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        ReceiverAddressListApi api = new ReceiverAddressListApi(context, params, new HttpListener() {
            @Override
            public void onSuccess(String apiTag, String result, int requestCode) {
                if (result != null) {
                    try{
                        ReceiverAddressBean bean = GsonUtil.fromJson(result,ReceiverAddressBean.class);
                        // Any other code ends the handler without calling the callback, so the
                        // caller hears nothing for that case.
                        if ("000".equals(bean.code)) {
                            List<AddressBean> addressBeans = bean.data;
                            if (addressBeans != null && !addressBeans.isEmpty()) {
                                // the address flagged "0" is the default one
                                for (AddressBean addressBean:addressBeans) {
                                    // The first match wins: for flags "1", "0", "0" the second
                                    // address is delivered and the third is never looked at.
                                    if ("0".equals(addressBean.defaultFlag)) {
                                        callback.onSuccess(addressBean);
                                        return;
                                    }
                                }
                                // With no address flagged "0", success is still reported but with
                                // null, so callers must null-check the address.
                                callback.onSuccess(null);
                            }else {
                                callback.onSuccess(null);
                            }
                        }
                    }catch (Exception e) {
                        // Unlike the other two requests, a body that fails to parse here does
                        // reach the caller, as an error carrying the R.string.empty text.
                        callback.onError(context.getString(R.string.empty));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiTag, String result, int requestCode) {
                callback.onError(result);
            }
        });
        HttpManager.getInstance().send(api);
    }

    @Override
    public void submitOrder(Context context, String tokenId, String merchantNo, String totalFee, JSONArray cartKeyList, DefaultPresenterCallBack<ConfirmOrderBean.DataEntity> callback) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (merchantNo != null) {
            params.put("memberNo", merchantNo);
        }
        if (cartKeyList != null) {
            // The cart keys go in as a JSONArray object, so ZJSJRequestParams has to serialise it
            // as an array.
            params.put("cartkeyList", cartKeyList);
        }
        if (totalFee != null) {
            params.put("provinceNo", totalFee);
        }
        SubmitOrderApi api = new SubmitOrderApi(params, new HttpListener() {
            @Override
            public void onSuccess(String apiTag, String result, int requestCode) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if("000".equals(jsonObject.optString("code"))){
                            ConfirmOrderBean bean =GsonUtil.fromJson(result,ConfirmOrderBean.class);
                            // Only the data entity is passed on; the outer code and message are
                            // dropped once the "000" check has passed.
                            callback.onSuccess(bean.getData());
                        }else{
                            callback.onError(jsonObject.optString("errorMessage"));
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, so the caller receives neither
                        // onSuccess nor onError.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String apiTag, String result, int requestCode) {
               callback.onError(result);
            }
        });
        HttpManager.getInstance().send(api);
    }
}
