/*
 * Contract for the password-reset presenter, which takes the new password twice along with the
 * phone it belongs to.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IUpdateLoginPwdActivityView;

public interface IUpdateLoginPwdActivityPresenter extends Presenter<IUpdateLoginPwdActivityView> {

    void resetPassword(String password,String repeatPassword,String phoneNumber);
 }
