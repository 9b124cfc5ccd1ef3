package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for loadDownloadInfo. It hides loading on either outcome, then shows the download data
 * or the error message.
 */
class PayToDownloadPresenter$1 implements DefaultPresenterCallBack<PayDownloadBean.DownloadData> {
    final PayToDownloadPresenter presenter;

    PayToDownloadPresenter$1(PayToDownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PayDownloadBean.DownloadData downloadBean) {
        this.presenter.view.hideLoading();
        this.presenter.view.showDownloadData(downloadBean);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
