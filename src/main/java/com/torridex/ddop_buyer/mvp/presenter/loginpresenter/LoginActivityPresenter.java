/*
 * Runs the login screen by handing both sign-in modes to an injected model and relaying the
 * model's callbacks to the view. The login button is disabled while a password login is pending,
 * and either callback enables it again. The token from a successful password login is kept in a
 * public field for other code to read.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.loginmodel.ILoginActivityModel;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ILoginActivityView;

public class LoginActivityPresenter implements ILoginActivityPresenter {
    final ILoginActivityView view;
    private final ILoginActivityModel model;
    private String phone;
    /**
     * Set only by a successful password login and null until then.
     */
    public String tokenId;

    public LoginActivityPresenter(ILoginActivityView view, ILoginActivityModel model) {
        this.view = view;
        this.model = model;
    }


    @Override
    public void login(String phone,String password) {
        this.phone = phone;
        view.setLoginEnabled(false);
        model.login(phone,password,new DefaultPresenterCallBack<LoginBean.LoginData>() {
            @Override
            public void onSuccess(LoginBean.LoginData loginData) {
                view.setLoginEnabled(true);
                tokenId = loginData.tokenId;
                view.showLoginData(loginData);
            }

            @Override
            public void onError(String error) {
                view.setLoginEnabled(true);
                view.showError(error);
                view.hideLoading();
            }
        });
    }

    @Override
    public void loginWithCode(String phone, String code) {
        // Unlike login, this path disables nothing. On success the user info goes to the view; on
        // failure the error is shown and loading is hidden.
        model.getUserInfo(phone, code,new DefaultPresenterCallBack<UserInfoBean>(){

            @Override
            public void onSuccess(UserInfoBean s) {
                view.setLoginEnabled(true);
                view.showUserInfo(s);
            }

            @Override
            public void onError(String error) {
                view.showError(error);
                view.setLoginEnabled(true);
                view.hideLoading();
            }
        });
    }

    @Override
    public void attachView(ILoginActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }
}
