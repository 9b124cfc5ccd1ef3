/*
 * Declares the two refund operations a presenter calls: loading refund details by order code and
 * cancelling a refund by refund number, each answering through a DefaultPresenterCallBack.
 */
package com.torridex.ddop_buyer.mvp.model.refundmodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.RefundDetailBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IRefundDetailModel {

    /**
     * 获取退款详情
     */
    void getRefundDetail(Context context, String orderCode, DefaultPresenterCallBack<RefundDetailBean> presenterCallBack);

    /**
     * 取消退款
     */
    void cancelRefund(Context context, String refundNo, DefaultPresenterCallBack presenterCallBack);
}
