/*
 * Declares two callbacks: one receives a RefundDetailBean to display, the other closes the detail
 * and takes a boolean flag.
 */
package com.torridex.ddop_buyer.mvp.view.refundview;

import com.torridex.ddop_buyer.domain.RefundDetailBean;
import com.torridex.ddop_buyer.mvp.MvpView;

/**
 * 描述：退款详情
 */

public interface IRefundDetailView extends MvpView {

    void showRefundDetail(RefundDetailBean refundDetail);

    void closeRefundDetail(boolean refresh);
}
