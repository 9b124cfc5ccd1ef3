package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for validatePayPwd. Success passes the QueryBalance to showBalance, and an error hides
 * loading and shows the message.
 */
class SelectPayPwdPresenter$2 implements DefaultPresenterCallBack<QueryBalance> {
    final SelectPayPwdPresenter presenter;

    SelectPayPwdPresenter$2(SelectPayPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(QueryBalance balance) {
        this.presenter.view.showBalance(balance);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
