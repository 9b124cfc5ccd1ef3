package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderDetailPresenter$1 implements DefaultPresenterCallBack<OrderDetailBean> {
    final OrderDetailPresenter presenter;

    OrderDetailPresenter$1(OrderDetailPresenter orderdetailpresenter) {
        presenter = orderdetailpresenter;
    }

    /**
     * Loading is hidden first on both the success and the error path.
     */
    public void onSuccess(OrderDetailBean orderDetailBean)
    {
        presenter.view.hideLoading();
        presenter.view.showOrderDetail(orderDetailBean);
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        // The server's errorMsg is dropped; the user always sees the fixed load-error text.
        presenter.view.showError(ZJSJApplication.getInstance().getString(R.string.load_error));
    }
}
