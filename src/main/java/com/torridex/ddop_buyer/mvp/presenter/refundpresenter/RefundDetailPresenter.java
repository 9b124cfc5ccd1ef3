/*
 * Loads one refund's details and cancels refunds for an IRefundDetailView, with RefundDetailModel
 * making the requests. attachView stores the view and builds a new model, and detachView clears
 * both. loadDetail and cancelRefund therefore only work between those two calls. Each request
 * shows the loading state first, and both the success and the error callbacks hide it again.
 */
package com.torridex.ddop_buyer.mvp.presenter.refundpresenter;

import com.torridex.ddop_buyer.domain.RefundDetailBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.refundmodel.IRefundDetailModel;
import com.torridex.ddop_buyer.mvp.model.refundmodel.RefundDetailModel;
import com.torridex.ddop_buyer.mvp.view.refundview.IRefundDetailView;

public class RefundDetailPresenter implements IRefundDetailPresenter {
    /**
     * 界面
     */
    IRefundDetailView view;

    private IRefundDetailModel model;

    private String orderCode;

    @Override
    public void attachView(IRefundDetailView molView) {
        this.view = molView;
        // A new model is built on every attach because detachView throws away the previous one.
        model = new RefundDetailModel();
    }

    @Override
    public void detachView(boolean retainInstance) {
        view = null;
        model = null;
    }

    @Override
    public void loadDetail(String orderCode) {
        // The code is stored before the request starts, so this field holds the last requested
        // order even if that request fails.
        this.orderCode = orderCode;
        view.showLoading();
        model.getRefundDetail(view.getContext(), orderCode, new DefaultPresenterCallBack<RefundDetailBean>() {
            @Override
            public void onSuccess(RefundDetailBean data) {
                // A refund whose status has changed is not rendered; closeRefundDetail(true) is called
                // instead.
                if (!data.isStatusHasBeanChanged()) {
                    view.showRefundDetail(data);
                } else {
                    view.closeRefundDetail(true);
                }
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.hideLoading();
            }
        });
    }

    @Override
    public void cancelRefund(String orderCode) {
        view.showLoading();
        model.cancelRefund(view.getContext(), orderCode, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object data) {
                // After a successful cancel the page is closed with false, unlike the true that
                // loadDetail passes when the refund's status has changed.
                view.closeRefundDetail(false);
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                view.showError(message);
                view.hideLoading();
            }
        });
    }
}
