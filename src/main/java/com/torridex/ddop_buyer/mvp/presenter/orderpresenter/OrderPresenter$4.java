package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.domain.OrderListBean.DataEntity.OrderListEntity;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderPresenter$4 implements DefaultPresenterCallBack<String> {

    final OrderPresenter presenter;
    final OrderListEntity entity;

    OrderPresenter$4(OrderPresenter orderpresenter, OrderListEntity order) {
        presenter = orderpresenter;
        entity = order;
    }

    public void onSuccess(String dataBean) {
        handleSuccess(dataBean);
    }

    public void handleSuccess(String dataBean) {
        presenter.view.hideLoading();
        presenter.view.showError(dataBean);
        try {
            // balanceQuantity is a numeric string, so "3" becomes "2"; a null or non-numeric value
            // is caught and left unchanged after the message shows.
            Integer remains = Integer.valueOf(this.entity.getBalanceQuantity());
            this.entity.setBalanceQuantity((remains.intValue() - 1) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        presenter.view.showError(errorMsg);
    }
}
