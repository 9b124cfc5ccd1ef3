package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.model.paymodel.ISelectPyTypeModel;
import com.torridex.ddop_buyer.mvp.view.payview.ISelectPayTypeView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

/**
 * Description : 选择支付方式
 */
public class SelectPayPwdPresenter implements ISelectPayPwdPresenter {
    /**
     * Package-visible so the four callback classes in this package can reach the view.
     */
    final ISelectPayTypeView view;
    private final ISelectPyTypeModel model;
    public SelectPayPwdPresenter(ISelectPayTypeView view, ISelectPyTypeModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 提交支付
     * @param rechargeNumber
     * @param orderNo
     */
    @Override
    public void queryBalance(String rechargeNumber, String orderNo) {
        if (NetWorkUtil.isNetworkAvailable()){
            // Sends both values to model.submitPayment, and callback 1 passes the string result to
            // showPayError.
            model.submitPayment(rechargeNumber, orderNo, new SelectPayPwdPresenter$1(this));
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
    public void validatePayPwd(String pwd, String mobile) {
        if (NetWorkUtil.isNetworkAvailable()){
            // Sends pwd and mobile to model.queryBalance, and on success the view receives the
            // balance.
            model.queryBalance(pwd, mobile, new SelectPayPwdPresenter$2(this));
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
            // The arguments reach queryPayStatus in declared order: orderNo, tolPri, payBank.
            model.queryPayStatus(orderNo, tolPri, payBank, new SelectPayPwdPresenter$3(this));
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
        if (NetWorkUtil.isNetworkAvailable()){
            // Both values are forwarded as received, and the confirmation data goes to
            // showConfirmPayData.
            model.confirmPay(tolPri, payBank, new SelectPayPwdPresenter$4(this));
        }else{
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    @Override
    public void attachView(ISelectPayTypeView iSelectPayTypeView) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }
}
