package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.payview.ISelectPayTypeView;

public interface ISelectPayPwdPresenter extends Presenter<ISelectPayTypeView>{

    /**
     * Implemented by sending both values to model.queryPayPwdState, whose string result reaches
     * showPayPwdState.
     */
    void queryPayPwdState(String tolPri, String getType);
    /**
     * 查询订单支付状态
     * @param orderNo
     * @param tp
     * @param payBank
     */
    void checkPayStatus(String orderNo, String tp, String payBank);
    /**
     * @param pwd
     * @param mobile
     */
    void loadBalance(String pwd, String mobile);
    /**
     * @param rechargeOrderNo
     * @param bankNo
     */
    void confirmPay(String rechargeOrderNo, String bankNo);
}
