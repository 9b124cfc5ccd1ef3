/*
 * Declares four callbacks: a String pay-password state, a QueryBalance object,
 * ConfirmPayBean.ConfirmData, and a PayStatusBean. Each takes exactly one argument, and all four
 * argument types differ.
 */
package com.torridex.ddop_buyer.mvp.view.payview;

import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface ISelectPayTypeView extends MvpView {
    void showPayPwdState(String message);

    void showBalance(QueryBalance queryBalance);

    void showConfirmPayData(ConfirmPayBean.ConfirmData data);

    void showPayStatus(PayStatusBean bean);
}
