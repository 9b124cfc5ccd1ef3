/*
 * Contract for the login presenter, with two sign-in paths: phone and password, or phone and code.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ILoginActivityView;

public interface ILoginActivityPresenter extends Presenter<ILoginActivityView> {

    void login(String phone,String password);

    void loginWithCode(String phone,String code);

}
