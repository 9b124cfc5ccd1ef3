package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for checkPayStatus. It hides loading on either outcome, then shows the PayStatusBean or
 * the error message.
 */
class SelectPayPwdPresenter$3 implements DefaultPresenterCallBack<PayStatusBean> {
    final SelectPayPwdPresenter presenter;

    SelectPayPwdPresenter$3(SelectPayPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PayStatusBean payStatusBean) {
        this.presenter.view.hideLoading();
        this.presenter.view.showPayStatus(payStatusBean);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
