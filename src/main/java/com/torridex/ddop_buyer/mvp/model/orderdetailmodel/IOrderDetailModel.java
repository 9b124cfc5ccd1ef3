/*
 * Declares the order detail model: fetch an order, cancel it, confirm that it was signed for, and
 * get its confirm-pay data. Each works by order code and passes its result to a presenter
 * callback.
 */
package com.torridex.ddop_buyer.mvp.model.orderdetailmodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IOrderDetailModel {
    void getOrderDetail(Context context, String tokenId, String orderCode, DefaultPresenterCallBack<OrderDetailBean> presenterCallBack);

    void cancelOrder(Context context, String tokenId, String orderCode, DefaultPresenterCallBack<String> presenterCallBack);

    void confirmSignFor(Context context, String tokenId, String orderCode, DefaultPresenterCallBack<String> presenterCallBack);

    void getMultiConfirmPay(Context context, String orderCode, DefaultPresenterCallBack<MulitiConfirmPayBean.Data> presenterCallBack);

}
