/*
 * Contract for the final registration presenter, bound to IRegisterActivityView, which submits the
 * phone, password and register key code.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IRegisterActivityView;

public interface IRegisterActivityPresenter  extends Presenter<IRegisterActivityView> {
    void submitRegister(String mobilePhone, String password, String registerKeyCode);
}
