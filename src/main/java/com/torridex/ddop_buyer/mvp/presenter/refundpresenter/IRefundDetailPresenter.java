/*
 * Declares what a refund-detail presenter does for an IRefundDetailView: load one refund's details
 * by order code, and cancel a refund.
 */
package com.torridex.ddop_buyer.mvp.presenter.refundpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.refundview.IRefundDetailView;

public interface IRefundDetailPresenter extends Presenter<IRefundDetailView> {
    /**
     * 加载退款详情
     *
     * @param orderCode 订单ID
     */
    void loadDetail(String orderCode);

    /**
     * 取消退款申请
     *
     * @param id 退款单号或订单ID
     */
    void cancelRefund(String id);
}
