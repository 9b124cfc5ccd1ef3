/*
 * Declares the login model contract: send credentials, or fetch a user's info with a token and
 * member number, each answered through its presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.loginmodel;

import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface ILoginActivityModel {
    void login(String userName, String pwd, DefaultPresenterCallBack<LoginBean.LoginData> presenterCallBack);

    void getUserInfo(String tokenId, String memberNo, DefaultPresenterCallBack<UserInfoBean> presenterCallBack);
}
