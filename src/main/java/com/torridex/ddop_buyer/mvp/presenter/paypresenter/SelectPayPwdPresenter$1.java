package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for queryBalance. The success value is cast to String, so any other type throws
 * ClassCastException.
 */
class SelectPayPwdPresenter$1 implements DefaultPresenterCallBack {
    final SelectPayPwdPresenter presenter;

    SelectPayPwdPresenter$1(SelectPayPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        handleResult((String) object);
    }

    public void handleResult(String result) {
        this.presenter.view.hideLoading();
        this.presenter.view.showPayError(result);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
