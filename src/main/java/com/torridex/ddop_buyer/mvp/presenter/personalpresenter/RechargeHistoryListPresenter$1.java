package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.DepositRecordsData;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class RechargeHistoryListPresenter$1 implements DefaultPresenterCallBack<DepositRecordsData> {
    final RechargeHistoryListPresenter presenter;

    final boolean refresh;

    RechargeHistoryListPresenter$1(RechargeHistoryListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(DepositRecordsData data) {
        // A refresh drops the previous records and resets pageIndex before appending, so the list
        // then equals this response.
        if (refresh) {
            presenter.depositRecords.clear();
            presenter.pageIndex = 1;
            presenter.view.showEmptyCart();
            // An empty refresh response calls setLoadMoreEnabled(true). A non-empty one calls it
            // with false.
            if (data.items.size() == 0) {
                presenter.view.setLoadMoreEnabled(true);
            } else {
                presenter.view.setLoadMoreEnabled(false);
            }
        } else {
            presenter.view.refreshCart();
            presenter.view.setLoadMoreEnabled(false);
        }
        presenter.depositRecords.addAll(data.items);
        presenter.view.showRechargeList(presenter.depositRecords);

        // Fewer than 10 items means no more pages. A full page moves pageIndex forward, e.g. from
        // 2 to 3, and calls showLoading8(true).
        if ((data.items.size() < presenter.pageSize)) {
            //已经加载出所有的内容
            presenter.view.showLoading8(false);
            if (presenter.depositRecords.size() == 0) {
                presenter.view.setLoadMoreEnabled(true);
            }

        } else {
            presenter.pageIndex = presenter.pageIndex + 1;
            presenter.view.showLoading8(true);
        }
    }

    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showError(message);
    }
}
