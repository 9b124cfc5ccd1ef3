package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for transfer. The success value is the result string, which goes to showTransferError
 * after loading is hidden.
 */
class BankcardTransferPresenter$2 implements DefaultPresenterCallBack {
    final BankcardTransferPresenter presenter;

    BankcardTransferPresenter$2(BankcardTransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        // Any non-String value throws ClassCastException here, while null passes through the cast
        // to the view.
        handleResult((String) object);
    }

    public void handleResult(String result) {
        this.presenter.view.hideLoading();
        this.presenter.view.showTransferError(result);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
