/*
 * Contract for the forgot-password presenter: adds verifyCode, which checks a phone and SMS code,
 * to the view lifecycle.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IForgetPasswordActivityView;

public interface IForgetPwdActivityPresenter extends Presenter<IForgetPasswordActivityView> {

    void verifyCode(String phone,String codeCtet);
 }
