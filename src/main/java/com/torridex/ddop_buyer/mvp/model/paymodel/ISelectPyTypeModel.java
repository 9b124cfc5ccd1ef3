/*
 * Declares queryPayPwdState, queryPayStatus, queryBalance and confirmPay, each taking a token and
 * answering through a typed callback. Only queryPayStatus also takes a tradeNo, and queryBalance
 * takes a memberNo instead of an order code.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface ISelectPyTypeModel {

    void queryPayPwdState(String tokenId, String orderCode, DefaultPresenterCallBack<String> callback);

    void queryPayStatus(String tokenId, String orderCode, String tradeNo, DefaultPresenterCallBack<PayStatusBean> callback);

    void queryBalance(String tokenId, String memberNo, DefaultPresenterCallBack<QueryBalance> callback);

    void confirmPay(String tokenId, String orderCode, DefaultPresenterCallBack<ConfirmPayBean.ConfirmData> callback);

}
