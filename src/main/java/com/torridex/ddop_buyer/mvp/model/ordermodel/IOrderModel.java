/*
 * Declares the order operations a presenter can ask for: paging the order list and four actions on
 * a single order, each keyed by an order code. Each method returns nothing and reports its result
 * later through the given callback.
 */
package com.torridex.ddop_buyer.mvp.model.ordermodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface IOrderModel {

    /**
     * pageNo and pageSize select the page; in OrderModel an empty orderStatus means no status
     * filter is sent.
     */
    void loadOrderList(Context context, String tokenId, String memberNo, int pageNo, int pageSize, String orderStatus, DefaultPresenterCallBack<List<OrderListBean.DataEntity.OrderListEntity>> callback);

    void cancelOrder(Context context, String orderCode, DefaultPresenterCallBack<String> callback);

    void delayGoods(Context context, String orderCode, DefaultPresenterCallBack<String> callback);

    void confirmReceipt(Context context, String orderCode, DefaultPresenterCallBack<String> callback);

    void multiConfirmPay(Context context, String orderCode, DefaultPresenterCallBack<MulitiConfirmPayBean.Data> callback);

}
