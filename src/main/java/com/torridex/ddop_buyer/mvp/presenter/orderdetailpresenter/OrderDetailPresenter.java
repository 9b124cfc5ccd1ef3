package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.mvp.model.orderdetailmodel.IOrderDetailModel;
import com.torridex.ddop_buyer.mvp.model.orderdetailmodel.OrderDetailModel;
import com.torridex.ddop_buyer.mvp.view.IOrderDetailView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * 功能:IOrderDetailPresenter代理实现类
 */
public class OrderDetailPresenter implements IOrderDetailPresenter{
    /**
     * view and model stay null until attachView runs, so every other method must only be called
     * after it.
     */
    IOrderDetailView view;
    IOrderDetailModel model;
    @Override
    public void attachView(IOrderDetailView mvpView) {
        this.view=mvpView;
        // Each attach creates a new model; the view reference is replaced, never cleared.
        model=new OrderDetailModel();
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * 加载指定订单详情
     */
    @Override
    public void loadOrderDetail(String orderCode, String trusteeshipAddress) {
        // When offline, the error shows without a loading indicator, so nothing needs to hide one.
        if(!NetWorkUtil.isNetworkAvailable()){
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_check_net));
            return;
        }
        view.showLoading();
        // The callback keeps this presenter and reads its view field when the result arrives, so
        // whichever view is attached then receives it.
        model.getOrderDetail(view.getContext(),orderCode,trusteeshipAddress, new OrderDetailPresenter$1(this));
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(final String orderCode, String trusteeshipAddress) {
        view.showLoading();
        model.cancelOrder(view.getContext(),orderCode,trusteeshipAddress,new OrderDetailPresenter$2(this));
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceipt(String orderCode, String trusteeshipAddress) {
        view.showLoading();
        model.confirmSignFor(view.getContext(),orderCode,trusteeshipAddress, new OrderDetailPresenter$3(this));
    }

    @Override
    public void confirmPay(String orderCode) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError(view.getContext().getString(R.string.please_check_net));
            return;
        }
        view.showLoading();
        model.getMultiConfirmPay(view.getContext(), orderCode, new OrderDetailPresenter$4(this));
    }
}
