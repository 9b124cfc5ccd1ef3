/*
 * Declares a boolean toggle for enabling login, plus callbacks for LoginBean.LoginData and for
 * UserInfoBean from the api_bean package.
 */
package com.torridex.ddop_buyer.mvp.view.loginAndregisteriew;

import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface ILoginActivityView extends MvpView {

    void setLoginEnabled(boolean isLogin);

    void showLoginData(LoginBean.LoginData loginData);

    void showUserInfo(UserInfoBean userInfoBean);
}
