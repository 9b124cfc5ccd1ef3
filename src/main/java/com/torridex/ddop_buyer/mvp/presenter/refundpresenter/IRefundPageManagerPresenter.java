package com.torridex.ddop_buyer.mvp.presenter.refundpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;

/**
 * Drives the refund flow's pages: switches fragments, validates the shared input, then submits the
 * application.
 */
public interface IRefundPageManagerPresenter extends Presenter {

    /**
     * 页面重定向
     *
     * @param type       类型
     * @param refundType 退款类型
     */
    void navigateTo(int type, int refundType);

    /**
     * 提交申请
     */
    void submitRefund();

    /**
     * 通知所有子页面可见状态变化
     */
    void notifyPagesVisibleChanged(boolean loading);

    /**
     * 返回
     */
    void goBack();

    /**
     * 提交请求时的数据验证，true，可以提交了
     */
    boolean validateInput();
}
