/*
 * Handles the pay-type screen's four server calls: password-state query, balance query, payment
 * status check and payment confirmation. Each method checks connectivity, forwards its string
 * arguments to the matching model method, and wraps the reply in its own nested callback, which
 * holds this presenter and writes to its package-private view. Error handling is the same
 * everywhere (hide loading, show the message), but success differs: the balance and confirm
 * callbacks leave loading as it is, while the other two hide it first. The presenter keeps no
 * state between calls, so their order is left to the caller.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.paymodel.ISelectPyTypeModel;
import com.torridex.ddop_buyer.mvp.view.payview.ISelectPayTypeView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 选择支付方式
 */
public class SelectPayPwdPresenter implements ISelectPayPwdPresenter {
    final ISelectPayTypeView view;
    private final ISelectPyTypeModel model;
    public SelectPayPwdPresenter(ISelectPayTypeView view, ISelectPyTypeModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 查询是否已设置支付密码
     * @param rechargeNumber
     * @param orderNo
     */
    @Override
    public void queryPayPwdState(String rechargeNumber, String orderNo) {
        // The names here differ from the interface's tolPri and getType, and the values are
        // forwarded in order.
        if (NetWorkUtil.isNetworkAvailable()){
            // Sends both values to model.queryPayPwdState, and SubmitPaymentCallBack passes the
            // string result to showPayPwdState.
            model.queryPayPwdState(rechargeNumber, orderNo, new SubmitPaymentCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 查询余额
     * @param pwd
     * @param mobile
     */
    @Override
    public void loadBalance(String pwd, String mobile) {
        // Offline, nothing is sent and no callback will fire; only the error and hideLoading reach
        // the view.
        if (NetWorkUtil.isNetworkAvailable()){
            model.queryBalance(pwd, mobile, new QueryBalanceCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 查询订单支付状态
     * @param orderNo
     * @param tolPri
     * @param payBank
     */
    @Override
    public void checkPayStatus(String orderNo, String tolPri, String payBank) {

        if (NetWorkUtil.isNetworkAvailable()){
            // orderNo, tolPri and payBank are sent to queryPayStatus in that order, and nothing
            // here validates them.
            model.queryPayStatus(orderNo, tolPri, payBank, new PayStatusCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }
    /**
     * 确认支付
     * @param tolPri
     * @param payBank
     */
    @Override
    public void confirmPay(String tolPri, String payBank) {
        // The interface names these parameters rechargeOrderNo and bankNo; the values reach
        // model.confirmPay in the same order.
        if (NetWorkUtil.isNetworkAvailable()){
            model.confirmPay(tolPri, payBank, new ConfirmPayCallBack(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    /**
     * Empty body: the view passed in is not stored, so the presenter keeps using the one given to
     * the constructor.
     */
    @Override
    public void attachView(ISelectPayTypeView iSelectPayTypeView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * Callback for queryPayPwdState. The success value is cast to String, so any other type throws
     * ClassCastException.
     */
    static class SubmitPaymentCallBack implements DefaultPresenterCallBack {
        final SelectPayPwdPresenter presenter;

        SubmitPaymentCallBack(SelectPayPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object object) {
            handleResult((String) object);
        }

        public void handleResult(String result) {
            this.presenter.view.hideLoading();
            this.presenter.view.showPayPwdState(result);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    /**
     * Callback for loadBalance. Success passes the QueryBalance to showBalance, and an error hides
     * loading and shows the message.
     */
    static class QueryBalanceCallBack implements DefaultPresenterCallBack<QueryBalance> {
        final SelectPayPwdPresenter presenter;

        QueryBalanceCallBack(SelectPayPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(QueryBalance balance) {
            // Success does not call hideLoading, so this callback leaves any indicator raised
            // before loadBalance in place.
            this.presenter.view.showBalance(balance);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    /**
     * Answers checkPayStatus by hiding loading first, then passing the PayStatusBean to
     * showPayStatus.
     */
    static class PayStatusCallBack implements DefaultPresenterCallBack<PayStatusBean> {
        final SelectPayPwdPresenter presenter;

        PayStatusCallBack(SelectPayPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(PayStatusBean payStatusBean) {
            this.presenter.view.hideLoading();
            this.presenter.view.showPayStatus(payStatusBean);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }

    static class ConfirmPayCallBack implements DefaultPresenterCallBack<ConfirmPayBean.ConfirmData> {
        final SelectPayPwdPresenter presenter;

        ConfirmPayCallBack(SelectPayPwdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(ConfirmPayBean.ConfirmData confirmdata) {
            // The confirm data goes straight to showConfirmPayData without hiding loading; only
            // onError hides it.
            this.presenter.view.showConfirmPayData(confirmdata);
        }

        @Override
        public void onError(String msg) {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(msg);
        }
    }
}
