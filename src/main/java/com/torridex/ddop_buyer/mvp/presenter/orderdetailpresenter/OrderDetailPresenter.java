/*
 * Drives the order detail screen. The screen first calls attachView, which stores the view and
 * creates the model. Each action shows a loading state and hands a request to the model with a
 * static callback that holds this presenter. When the callback runs, it reads presenter.view,
 * hides the loading state and reports the outcome. Only loadOrderDetail and confirmPay check the
 * network first. A successful confirmPay either reports that some orders cannot be paid or opens
 * the pay-type screen and closes the detail activity.
 */
package com.torridex.ddop_buyer.mvp.presenter.orderdetailpresenter;

import android.content.Intent;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderDetailActivity;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderDetailBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.orderdetailmodel.IOrderDetailModel;
import com.torridex.ddop_buyer.mvp.model.orderdetailmodel.OrderDetailModel;
import com.torridex.ddop_buyer.mvp.view.IOrderDetailView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * 功能:IOrderDetailPresenter代理实现类
 */
public class OrderDetailPresenter implements IOrderDetailPresenter{
    /**
     * Set only by attachView; every callback reaches the screen through this field, so an action
     * called before attachView throws NullPointerException.
     */
    IOrderDetailView view;
    IOrderDetailModel model;
    @Override
    public void attachView(IOrderDetailView mvpView) {
        this.view=mvpView;
        // A new model is built on each attach, so a presenter attached twice drops the old model
        // instance.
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
        // When offline the method returns before showLoading, so no loading state is left showing.
        if(!NetWorkUtil.isNetworkAvailable()){
            view.showError(ZJSJApplication.getInstance().getString(R.string.please_check_net));
            return;
        }
        view.showLoading();
        // The callback keeps a reference to this presenter rather than the view, so it uses
        // whatever view is attached when the response arrives.
        model.getOrderDetail(view.getContext(),orderCode,trusteeshipAddress, new OrderDetailCallBack(this));
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(final String orderCode, String trusteeshipAddress) {
        // Unlike loadOrderDetail, there is no network check here; the request goes to the model
        // whether or not a connection exists.
        view.showLoading();
        model.cancelOrder(view.getContext(),orderCode,trusteeshipAddress,new CancelOrderCallBack(this));
    }

    /**
     * 确认收货
     */
    @Override
    public void confirmReceipt(String orderCode, String trusteeshipAddress) {
        view.showLoading();
        model.confirmSignFor(view.getContext(),orderCode,trusteeshipAddress, new ConfirmReceiptCallBack(this));
    }

    @Override
    public void confirmPay(String orderCode) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError(view.getContext().getString(R.string.please_check_net));
            return;
        }
        view.showLoading();
        model.getMultiConfirmPay(view.getContext(), orderCode, new ConfirmPayCallBack(this));
    }

    static class OrderDetailCallBack implements DefaultPresenterCallBack<OrderDetailBean> {
        final OrderDetailPresenter presenter;

        OrderDetailCallBack(OrderDetailPresenter orderdetailpresenter) {
            presenter = orderdetailpresenter;
        }

        public void onSuccess(OrderDetailBean orderDetailBean)
        {
            presenter.view.hideLoading();
            presenter.view.showOrderDetail(orderDetailBean);
        }

        public void onError(String errorMsg)
        {
            presenter.view.hideLoading();
            // The model's errorMsg is dropped, and the fixed load_error text is shown instead.
            presenter.view.showError(ZJSJApplication.getInstance().getString(R.string.load_error));
        }
    }

    static class CancelOrderCallBack implements DefaultPresenterCallBack<String> {
        final OrderDetailPresenter presenter;

        CancelOrderCallBack(OrderDetailPresenter orderdetailpresenter) {
            presenter = orderdetailpresenter;
        }

        public void onSuccess(String msg)
        {
           handleSuccess(msg);
        }

        /**
         * The server's reply text is passed straight to showMessageAndReload, so the screen shows
         * it and reloads the order.
         */
        public void handleSuccess(String msg){
            presenter.view.hideLoading();
            presenter.view.showMessageAndReload(msg);
        }

        public void onError(String errorMsg)
        {
            presenter.view.hideLoading();
            // Cancel and receipt failures go to showWarning with the model's own text, while
            // detail-load failures go to showError with a fixed string.
            presenter.view.showWarning(errorMsg);
        }
    }

    static class ConfirmReceiptCallBack implements DefaultPresenterCallBack<String> {
        final OrderDetailPresenter presenter;

        ConfirmReceiptCallBack(OrderDetailPresenter orderdetailpresenter) {
            presenter = orderdetailpresenter;
        }

        public void onSuccess(String msg)
        {
            handleSuccess(msg);
        }

        public void handleSuccess(String msg) {
            presenter.view.hideLoading();
            presenter.view.showMessageAndReload(msg);
        }

        public void onError(String errorMsg)
        {
            presenter.view.hideLoading();
            presenter.view.showWarning(errorMsg);
        }
    }

    /**
     * Handles the multi-order pay check for the single order on this screen.
     */
    static class ConfirmPayCallBack implements DefaultPresenterCallBack<MulitiConfirmPayBean.Data>{

        final OrderDetailPresenter presenter;

        ConfirmPayCallBack(OrderDetailPresenter orderdetailpresenter) {
            presenter = orderdetailpresenter;
        }

        public void onSuccess(MulitiConfirmPayBean.Data dataBean) {
            presenter.view.hideLoading();
            Intent intent = new Intent(presenter.view.getContext(), SelectPayTypeActivity.class);
            // A null or empty cannotPayOrders list means the order can be paid. A list with even
            // one entry shows order_nullity_text and reloads without leaving the screen.
            if (dataBean.cannotPayOrders != null && !dataBean.cannotPayOrders.isEmpty()) {
                presenter.view.showMessageAndReload(presenter.view.getContext().getString(R.string.order_nullity_text));
            } else {
                intent.putExtra("tradeNo", dataBean.tradeData.tradeNo);
                // The amount is concatenated onto an empty string, so the extra is stored as its
                // String form rather than as a number.
                intent.putExtra("totalMoney", "" + dataBean.tradeData.totalAmount);
                // The detail activity is finished after the pay screen starts, so pressing back
                // from payment does not return to it.
                presenter.view.getContext().startActivity(intent);
                ((MyOrderDetailActivity) presenter.view.getContext()).finish();
            }
        }

        @Override
        public void onError(String s) {
            presenter.view.hideLoading();
            // Unlike load failures, the model's message is shown as it is.
            presenter.view.showError(s);
        }
    }
}
