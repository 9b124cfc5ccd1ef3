package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Callback for recharge. Both outcomes first hide loading, then pass the created virtual order or
 * the error message to the view.
 */
class BalanceRechargePresenter$1 implements DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> {
    final BalanceRechargePresenter presenter;

    BalanceRechargePresenter$1(BalanceRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AddVirtualOrderBean.VirtualOrderData orderData) {
        this.presenter.view.hideLoading();
        this.presenter.view.showVirtualOrder(orderData);
    }

    @Override
    public void onError(String msg) {
        this.presenter.view.hideLoading();
        this.presenter.view.showError(msg);
    }
}
