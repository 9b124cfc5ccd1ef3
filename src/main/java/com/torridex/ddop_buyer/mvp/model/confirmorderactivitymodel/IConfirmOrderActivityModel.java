/*
 * Sets out the confirm-order model: each method starts an asynchronous request and reports through
 * its callback, so none of them returns a result directly.
 */
package com.torridex.ddop_buyer.mvp.model.confirmorderactivitymodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.ConfirmOrderBean;
import com.torridex.ddop_buyer.domain.CreateOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import org.json.JSONArray;

public interface IConfirmOrderActivityModel {
    public void createOrder(Context context, String tokenId, String merchantNo, int deliverId, DefaultPresenterCallBack<CreateOrderBean> callback);

    /**
     * onSuccess may deliver a null address when the list is empty or has no default entry.
     */
    void getAddressList(Context context, String tokenId, DefaultPresenterCallBack<AddressBean> callback);

    void submitOrder(Context context, String tokenId, String merchantNo, String totalFee, JSONArray cartKeyList, DefaultPresenterCallBack<ConfirmOrderBean.DataEntity> callback);
}
