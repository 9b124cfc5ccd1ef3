package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.domain.OrderListBean.DataEntity.OrderListEntity;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderPresenter$2 implements DefaultPresenterCallBack<String> {
    final OrderPresenter presenter;
    final int position;
    final OrderListEntity entity;

    OrderPresenter$2(OrderPresenter orderPresenter, int pos,OrderListEntity order) {
        this.presenter = orderPresenter;
        this.position = pos;
        this.entity = order;
    }

    @Override
    public void onSuccess(String dataBean) {
        handleSuccess(dataBean);
    }

    public void handleSuccess(String dataBean) {
        presenter.view.hideLoading();
        presenter.view.showError(dataBean);
        // The entry at position 0 stays with status 0; at any other position it is removed from
        // orders.
        if(this.position == 0){
            this.entity.setStatus(0);
        }else{
            presenter.orders.remove(this.entity);
        }
        // remove matches the entity by equals, not by index, and clearOrders runs on both
        // branches.
        presenter.view.clearOrders();
    }

    @Override
    public void onError(String errorMsg) {
        presenter.view.hideLoading();
        presenter.view.showError(errorMsg);
    }
}
