package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.domain.OrderListBean.DataEntity.OrderListEntity;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

class OrderPresenter$3 implements DefaultPresenterCallBack<String> {

    final int position;
    final OrderPresenter presenter;
    final OrderListEntity entity;

    OrderPresenter$3(OrderPresenter orderpresenter, int pos,OrderListEntity order) {
        presenter = orderpresenter;
        position = pos;
        entity = order;
    }

    public void onSuccess(String dataBean)
    {
        handleSuccess(dataBean);
    }

    public void handleSuccess(String dataBean) {
        presenter.view.hideLoading();
        presenter.view.showError(dataBean);
        // Position 0 keeps the entry with status 5; at any other position it is removed by equals.
        if(this.position == 0){
            this.entity.setStatus(5);
        }else{
            presenter.orders.remove(this.entity);
        }
        // Runs after orders has been changed, on both branches.
        presenter.view.clearOrders();
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        presenter.view.showError(errorMsg);
    }
}
