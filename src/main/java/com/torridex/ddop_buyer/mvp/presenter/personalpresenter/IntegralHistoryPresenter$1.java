package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Applies one page of points records to the presenter's shared list.
 */
class IntegralHistoryPresenter$1 implements DefaultPresenterCallBack<getIntegralListBean> {
    final IntegralHistoryPresenter presenter;

    final boolean refresh;

    IntegralHistoryPresenter$1(IntegralHistoryPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(getIntegralListBean data) {
        // On refresh the old entries are cleared before appending, so the list holds only this
        // response. Otherwise the page is appended to what is already shown.
        if (refresh) {
            presenter.integralList.clear();
            presenter.pageIndex = 1;
            presenter.view.showEmptyCart();
        } else {
            presenter.view.refreshCart();
            presenter.view.setLoadMoreEnabled(false);
        }
        presenter.integralList.addAll(data.data);
        presenter.view.showIntegralList(presenter.integralList);

        // A page shorter than pageSize means the end was reached. A full page of 10 moves
        // pageIndex forward, e.g. from 1 to 2.
        if ((data.data.size() < presenter.pageSize)) {
            //已经加载出所有的内容
            if (presenter.integralList.size() > presenter.pageSize) {
                presenter.view.showLoading7(false);
            } else if (presenter.integralList.size() == 0) {
                presenter.view.setLoadMoreEnabled(true);
            }

        } else {
            presenter.pageIndex = presenter.pageIndex + 1;
            presenter.view.showLoading7(true);
        }

    }

    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showError(message);
    }
}
