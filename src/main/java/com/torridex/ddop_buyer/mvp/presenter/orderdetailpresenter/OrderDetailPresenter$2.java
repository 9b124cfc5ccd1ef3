package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderDetailPresenter$2 implements DefaultPresenterCallBack<String> {
    final OrderDetailPresenter presenter;

    OrderDetailPresenter$2(OrderDetailPresenter orderdetailpresenter) {
        presenter = orderdetailpresenter;
    }

    public void onSuccess(String msg)
    {
       handleSuccess(msg);
    }

    /**
     * Loading is hidden and the server message is passed to the view as is; the order detail is
     * not reloaded here.
     */
    public void handleSuccess(String msg){
        presenter.view.hideLoading();
        presenter.view.showErrorMessage(msg);
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        presenter.view.showWarning(errorMsg);
    }
}
