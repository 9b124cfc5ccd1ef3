/*
 * Declares the actions of the order list screen: paged loading by state, and per-order cancel,
 * receipt, delayed-receipt and batch pay requests. Where a list position is passed, the result
 * callback uses it.
 */
package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.orderview.IOrderView;

/**
 * 功能:订单代理接口
 */
public interface IOrderPresenter extends Presenter<IOrderView>{

    /**
     * 加载订单列表
     *
     * @param state 订单状态
     * @param isRefresh  是否刷新
     */
    void loadOrders(String state , boolean isRefresh);

    /**
     * 取消待付款订单
     */
    void cancelUnpaidOrder(OrderListBean.DataEntity.OrderListEntity orderBean, int position);

    /**
     * Confirms receipt of one listed order; the position decides whether the row is updated or
     * removed.
     */
    void confirmReceipt(OrderListBean.DataEntity.OrderListEntity orderBean,int position);

    /**
     * 延迟收货，成功后将订单剩余次数减一
     */
    void delayReceipt(OrderListBean.DataEntity.OrderListEntity orderBean);

    /**
     * 批量支付订单
     */
    void payOrder(String orderCodes);
}
