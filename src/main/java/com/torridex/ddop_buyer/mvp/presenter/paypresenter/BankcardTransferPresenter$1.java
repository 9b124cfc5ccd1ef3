package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.PrepayBankListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for loadBankList. It hides loading on either outcome, then shows the bank list or the
 * error message.
 */
class BankcardTransferPresenter$1 implements DefaultPresenterCallBack<PrepayBankListBean.BankData> {
    final BankcardTransferPresenter presenter;

    BankcardTransferPresenter$1(BankcardTransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PrepayBankListBean.BankData bankListData) {
        this.presenter.view.hideLoading();
        this.presenter.view.showBankData(bankListData);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
