package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for createDownloadOrder. It hides loading on either outcome, then shows the created
 * order or the error message.
 */
class PayToDownloadPresenter$2 implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
    final PayToDownloadPresenter presenter;

    PayToDownloadPresenter$2(PayToDownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
        this.presenter.view.hideLoading();
        this.presenter.view.showDownloadOrder(orderData);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
