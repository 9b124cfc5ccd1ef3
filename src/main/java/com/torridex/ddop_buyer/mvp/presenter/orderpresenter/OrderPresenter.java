/*
 * Drives the paged order list and its per-order actions. loadOrders asks the model for a page, and
 * OrderListCallBack merges that page into the shared orders list and advances pageNo. The
 * callbacks read and change these two fields directly. Each action first checks the network and
 * shows please_check_net when offline. Cancel, receipt and delay callbacks change the chosen
 * entity or remove it from orders. PayOrderCallBack either shows a confirm dialog listing orders
 * that cannot be paid or opens the pay-type screen and finishes the order activity.
 */
package com.torridex.ddop_buyer.mvp.presenter.orderpresenter;

import android.content.Intent;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.domain.MulitiConfirmPayBean;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.domain.OrderListBean.DataEntity.OrderListEntity;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.ordermodel.IOrderModel;
import com.torridex.ddop_buyer.mvp.model.ordermodel.OrderModel;
import com.torridex.ddop_buyer.mvp.view.orderview.IOrderView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter implements IOrderPresenter{
    /**
     * Assigned by attachView; all callbacks report through it, so actions must follow attachView.
     */
    IOrderView view;
    IOrderModel model;
    /**
     * Holds every page loaded so far; OrderListCallBack clears it on refresh and appends each new
     * page.
     */
    List<OrderListBean.DataEntity.OrderListEntity> orders = new ArrayList<>();
    /**
     * pageNo is the next page to request and rises by one after each successful page. pageSize is
     * both the request size and the threshold for setHasMore(false).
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
        // No showLoading is called here, although the callbacks still call hideLoading.
        if(NetWorkUtil.isNetworkAvailable()) {
            // A refresh requests page 1 without changing pageNo; the callback resets it. For
            // example, after three pages pageNo is 4, a refresh asks for page 1, and the callback
            // sets pageNo to 1 and then increments it to 2.
            model.loadOrderList(view.getContext(),ZJSJApplication.getInstance().getTokenId(),
                    ZJSJApplication.getInstance().getUserBean().memberNo ,isRefresh?1:pageNo,pageSize,state, new OrderListCallBack(this, isRefresh));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void cancelUnpaidOrder(final OrderListBean.DataEntity.OrderListEntity order, final int itemPosition) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            // The position and entity are captured so the callback can update or remove that exact
            // row.
            model.cancelOrder(view.getContext(), order.getOrderCode(),new CancelOrderCallBack(this, itemPosition, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void confirmReceipt(final OrderListBean.DataEntity.OrderListEntity order, final int itemPosition) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            model.confirmReceipt(view.getContext(), order.getOrderCode(), new ConfirmReceiptCallBack(this, itemPosition, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void delayReceipt(final OrderListBean.DataEntity.OrderListEntity order) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            model.delayGoods(view.getContext(), order.getOrderCode(), new DelayGoodsCallBack(this, order));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    @Override
    public void payOrder(String orderCodes) {
        if(NetWorkUtil.isNetworkAvailable()) {
            view.showLoading();
            model.multiConfirmPay(view.getContext(), orderCodes, new PayOrderCallBack(this));
        }else{
            view.showError(view.getContext().getString(R.string.please_check_net));
        }
    }

    static class OrderListCallBack implements DefaultPresenterCallBack<List<OrderListEntity>> {
        final OrderPresenter presenter;

        final boolean refresh;

        OrderListCallBack(OrderPresenter orderpresenter, boolean flag) {
            presenter = orderpresenter;
            refresh = flag;
        }

        public void onSuccess(List<OrderListEntity> orderListEntities)
        {
            presenter.view.hideLoading();
            // Has-more is reset to true before the page is checked and set to false below only
            // when the page is short.
            presenter.view.setHasMore(true);
            presenter.view.finishRefresh();
            // Any exception in merging is printed and swallowed. A null page, for example, throws
            // at size(), and the list is then left unshown and pageNo is not advanced.
            try {
                  //当刷新时，清空数据，页码设为1
                  if(refresh)
                  {
                      presenter.orders.clear();
                      presenter.pageNo = 1;
                  }
                  // A full page of 20 keeps has-more true; a page of 13 marks the end.
                  if(orderListEntities.size()<presenter.pageSize)
                     presenter.view.setHasMore(false);
                  // Only the first page with 0 to 2 items removes the load-more row; every other
                  // case keeps it.
                  if(presenter.pageNo ==1&&(orderListEntities.size() < 3))
                      presenter.view.removeLoadMoreView(true);
                  else presenter.view.removeLoadMoreView(false);
                  // Pages are appended in arrival order, and the whole accumulated list is passed
                  // to the view each time.
                  presenter.orders.addAll(orderListEntities);
                  presenter.view.showOrders(presenter.orders);
                  // pageNo is incremented only after a successful merge, so the next non-refresh
                  // load asks for the following page.
                  presenter.pageNo++;
            }catch (Exception e){
               e.printStackTrace();
            }
        }

        /**
         * On failure, orders and pageNo stay unchanged, so a retry requests the same page;
         * errorMsg is not shown.
         */
        public void onError(String errorMsg)
        {
            presenter.view.hideLoading();
            presenter.view.setHasMore(true);
            presenter.view.finishRefresh();
        }
    }

    static class CancelOrderCallBack implements DefaultPresenterCallBack<String> {
        final OrderPresenter presenter;
        final int position;
        final OrderListEntity entity;

        CancelOrderCallBack(OrderPresenter orderPresenter, int pos,OrderListEntity order) {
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
            // The server's success text is shown through showError.
            presenter.view.showError(dataBean);
            // For example, position 0 keeps the row and sets its status to 0, while position 3
            // removes the entity from orders.
            if(this.position == 0){
                this.entity.setStatus(0);
            }else{
                presenter.orders.remove(this.entity);
            }
            // remove matches the entity by equals, not by index, and notifyOrdersChanged runs on
            // both branches.
            presenter.view.notifyOrdersChanged();
        }

        @Override
        public void onError(String errorMsg) {
            presenter.view.hideLoading();
            presenter.view.showError(errorMsg);
        }
    }

    static class ConfirmReceiptCallBack implements DefaultPresenterCallBack<String> {

        final int position;
        final OrderPresenter presenter;
        final OrderListEntity entity;

        ConfirmReceiptCallBack(OrderPresenter orderpresenter, int pos,OrderListEntity order) {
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
            if(this.position == 0){
                // The same rule as cancel applies, with status 5: position 0 keeps and updates the
                // row, and any other position removes it.
                this.entity.setStatus(5);
            }else{
                presenter.orders.remove(this.entity);
            }
            presenter.view.notifyOrdersChanged();
        }

        public void onError(String errorMsg)
        {
            presenter.view.hideLoading();
            presenter.view.showError(errorMsg);
        }
    }

    static class DelayGoodsCallBack implements DefaultPresenterCallBack<String> {

        final OrderPresenter presenter;
        final OrderListEntity entity;

        DelayGoodsCallBack(OrderPresenter orderpresenter, OrderListEntity order) {
            presenter = orderpresenter;
            entity = order;
        }

        public void onSuccess(String dataBean) {
            handleSuccess(dataBean);
        }

        public void handleSuccess(String dataBean) {
            presenter.view.hideLoading();
            // Only the entity's balance is changed here; unlike cancel and receipt, this callback
            // does not call notifyOrdersChanged.
            presenter.view.showError(dataBean);
            try {
                // The stored balance is a string. A value of "3" becomes "2", while a null or
                // non-numeric value throws, is caught, and leaves the balance unchanged.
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

    static class PayOrderCallBack implements DefaultPresenterCallBack<MulitiConfirmPayBean.Data>{

        final OrderPresenter presenter;

        PayOrderCallBack(OrderPresenter orderPresenter) {
            presenter = orderPresenter;
        }

        public void onSuccess(MulitiConfirmPayBean.Data dataBean) {
            presenter.view.hideLoading();
            // If any order cannot be paid, the whole result goes to showConfirmPay and no
            // navigation happens.
            if (dataBean.cannotPayOrders != null && !dataBean.cannotPayOrders.isEmpty()) {
                presenter.view.showConfirmPay(dataBean);
            } else {
                Intent intent = new Intent(presenter.view.getContext(), SelectPayTypeActivity.class);
                intent.putExtra("tradeNo", dataBean.tradeData.tradeNo);
                // The amount is stored as a String, built by concatenating it onto an empty
                // string.
                intent.putExtra("totalMoney", "" + dataBean.tradeData.totalAmount);
                // After the pay screen starts, the hosting order activity is finished, which
                // removes it from the back stack.
                presenter.view.getContext().startActivity(intent);
                ((MyOrderActivity) presenter.view.getContext()).finish();
            }
        }

        @Override
        public void onError(String s) {
            presenter.view.hideLoading();
            // The model's failure text is shown as it is.
            presenter.view.showError(s);
        }
    }
}
