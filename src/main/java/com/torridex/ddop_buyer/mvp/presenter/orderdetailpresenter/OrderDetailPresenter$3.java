package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderDetailPresenter$3 implements DefaultPresenterCallBack<String> {
    final OrderDetailPresenter presenter;

    OrderDetailPresenter$3(OrderDetailPresenter orderdetailpresenter) {
        presenter = orderdetailpresenter;
    }

    public void onSuccess(String msg)
    {
        handleSuccess(msg);
    }

    /**
     * Loading is hidden and the server message is shown unchanged; the detail view is not
     * refreshed by this callback.
     */
    public void handleSuccess(String msg) {
        presenter.view.hideLoading();
        presenter.view.showErrorMessage(msg);
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        presenter.view.showWarning(errorMsg);
    }
}
