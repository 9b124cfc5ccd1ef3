package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for checkPayPwd. The success value must be a String, or the cast throws
 * ClassCastException.
 */
class BankcardTransferPresenter$4 implements DefaultPresenterCallBack {
    final BankcardTransferPresenter presenter;

    BankcardTransferPresenter$4(BankcardTransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        handleResult((String) object);
    }

    public void handleResult(String result) {
        this.presenter.view.showTransferResult(result);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
