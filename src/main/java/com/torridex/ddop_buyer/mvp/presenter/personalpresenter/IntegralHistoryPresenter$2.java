package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * The month query replaces rather than appends. The list is cleared first, so it holds only the
 * latest response.
 */
class IntegralHistoryPresenter$2 implements DefaultPresenterCallBack<getIntegralByMonthBean> {
    final IntegralHistoryPresenter presenter;

    IntegralHistoryPresenter$2(IntegralHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(getIntegralByMonthBean data) {
        presenter.integralByMonthList.clear();
        presenter.integralByMonthList.addAll(data.data);
        presenter.view.showMonthlyIntegral(presenter.integralByMonthList);
    }

    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showError(message);
    }
}
