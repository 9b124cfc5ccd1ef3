package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for createVirtualOrder. It hides loading on either outcome, then shows the transfer
 * order or the error message.
 */
class BankcardTransferPresenter$3 implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
    final BankcardTransferPresenter presenter;

    BankcardTransferPresenter$3(BankcardTransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
        this.presenter.view.hideLoading();
        this.presenter.view.showTransferOrder(orderData);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
