package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.mvp.model.ordermodel.IOrderModel;
import com.torridex.ddop_buyer.mvp.model.ordermodel.OrderModel;
import com.torridex.ddop_buyer.mvp.view.orderview.IOrderView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter implements IOrderPresenter{
    IOrderView view;
    IOrderModel model;
    /**
     * Holds every page loaded so far; OrderPresenter$1 clears it on refresh and appends each new
     * page.
     */
    List<OrderListBean.DataEntity.OrderListEntity> orders = new ArrayList<>();
    /**
     * pageNo is the next page to request, starting at 1; a page with fewer than pageSize items
     * counts as the last.
     */
    int pageNo=1,pageSize = 20;
    @Override
    public void attachView(IOrderView mvpView) {
        this.view=mvpView;
        model=new OrderModel();
    }

    @Override
    public void detachView(boolean retainInstance) {
    }

    @Override
    public void loadOrders(String state, final boolean isRefresh) {
        if(NetWorkUtil.isNetworkAvailable()) {
            // A refresh always requests page 1, but pageNo itself is reset only when the response
            // arrives.
            model.loadOrderList(view.getContext(),ZJSJApplication.getInstance().getTokenId(),
                    ZJSJApplication.getInstance().getUserBean().memberNo ,isRefresh?1:pageNo,pageSize,state, new OrderPresenter$1(this, isRefresh));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void deleteOrder(final OrderListBean.DataEntity.OrderListEntity order, final int itemPosition) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            // The order and its position go to the callback so the list changes only after the
            // server reply.
            model.cancelOrder(view.getContext(), order.getOrderCode(),new OrderPresenter$2(this, itemPosition, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void cancelOrder(final OrderListBean.DataEntity.OrderListEntity order, final int itemPosition) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            model.confirmReceipt(view.getContext(), order.getOrderCode(), new OrderPresenter$3(this, itemPosition, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void reduceBalance(final OrderListBean.DataEntity.OrderListEntity order) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            // On success only the stored entity's balance changes; the callback does not redraw
            // the list.
            model.delayGoods(view.getContext(), order.getOrderCode(), new OrderPresenter$4(this, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void payOrder(String orderCodes) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            model.multiConfirmPay(view.getContext(), orderCodes, new OrderPresenter$5(this));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }
}
