package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.IOrderDetailView;

/**
 * 功能:OrderDetailPresenter代理类接口
 */
public interface IOrderDetailPresenter extends Presenter<IOrderDetailView> {
    /**
     * 加载指定订单详情
     */
    void loadOrderDetail(String orderCode, String trusteeshipAddress);

    /**
     * 取消订单
     */
    void cancelOrder(String orderCode, String trusteeshipAddress);

    /**
     * 确认收货
     */
    void confirmReceipt(String orderCode, String trusteeshipAddress);

    /**
     * 确认支付，可支付时跳转到支付方式选择页
     */
    void confirmPay(String orderCode);

}
