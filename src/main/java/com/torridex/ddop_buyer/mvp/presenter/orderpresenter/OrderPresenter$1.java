package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.domain.OrderListBean.DataEntity.OrderListEntity;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

class OrderPresenter$1 implements DefaultPresenterCallBack<List<OrderListEntity>> {
    final OrderPresenter presenter;

    final boolean refresh;

    OrderPresenter$1(OrderPresenter orderpresenter, boolean flag) {
        presenter = orderpresenter;
        refresh = flag;
    }

    /**
     * Refreshing is switched on and the empty state shown before the page is checked; showOrders
     * below replaces the empty state.
     */
    public void onSuccess(List<OrderListEntity> orderListEntities)
    {
        presenter.view.hideLoading();
        presenter.view.setOrderRefreshing(true);
        presenter.view.showOrderEmpty();
        try {
              //当刷新时，清空数据，页码设为1
              if(refresh)
              {
                  presenter.orders.clear();
                  presenter.pageNo = 1;
              }
              // A short page, e.g. 12 of 20 items, is treated as the last page.
              if(orderListEntities.size()<presenter.pageSize)
                 presenter.view.setOrderRefreshing(false);
              // Only the first page with 0 to 2 items sets load-more to true; every other case
              // sets it false.
              if(presenter.pageNo ==1&&(orderListEntities.size() < 3))
                  presenter.view.setOrderLoadingMore(true);
              else presenter.view.setOrderLoadingMore(false);
              presenter.orders.addAll(orderListEntities);
              presenter.view.showOrders(presenter.orders);
              // pageNo advances only after a page is added, so a failed load asks for the same
              // page again.
              presenter.pageNo++;
        }catch (Exception e){
           // A null list ends up here, leaving orders and pageNo unchanged.
           e.printStackTrace();
        }
    }

    public void onError(String errorMsg)
    {
        presenter.view.hideLoading();
        presenter.view.setOrderRefreshing(true);
        presenter.view.showOrderEmpty();
    }
}
