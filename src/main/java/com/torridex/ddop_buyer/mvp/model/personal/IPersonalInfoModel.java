/*
 * Declares reading and updating the user's profile, both asynchronous; getPersonalInfo takes a
 * Context and a typed callback, and updatePersonalInfo takes a raw one.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.content.Context;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * 个人信息model
 */
public interface IPersonalInfoModel {
    public abstract void getPersonalInfo(Context context, DefaultPresenterCallBack<UserBean> callBack);//获取用户信息

    public abstract void updatePersonalInfo(UserBean userBean,DefaultPresenterCallBack callBack);//修改用户信息
}
