package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for confirmPay. Success passes ConfirmData to showConfirmPayData, and an error hides
 * loading and shows the message.
 */
class SelectPayPwdPresenter$4 implements DefaultPresenterCallBack<ConfirmPayBean.ConfirmData> {
    final SelectPayPwdPresenter presenter;

    SelectPayPwdPresenter$4(SelectPayPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ConfirmPayBean.ConfirmData confirmdata) {
        this.presenter.view.showConfirmPayData(confirmdata);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
