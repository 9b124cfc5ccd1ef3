package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for submitRecharge. The success value is cast to String and passed to showRechargeError
 * after loading is hidden.
 */
class RechargeCenterPresenter$2 implements DefaultPresenterCallBack {
    final RechargeCenterPresenter presenter;

    RechargeCenterPresenter$2(RechargeCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        handleResult((String) object);
    }

    public void handleResult(String result) {
        this.presenter.view.hideLoading();
        this.presenter.view.showRechargeError(result);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
