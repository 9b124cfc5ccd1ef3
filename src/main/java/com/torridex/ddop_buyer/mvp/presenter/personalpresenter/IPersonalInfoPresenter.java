/*
 * Declares the personal info presenter, which loads the user's details and saves or uploads a
 * UserBean for the personal info view.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPersonalInfoView;

/**
 * 个人资料详情Presenter接口
 *
 */

public interface IPersonalInfoPresenter extends Presenter<IPersonalInfoView> {

    /**
     * 获取用户信息
     */
    void loadUserInfo();

    /**
     * 保存用户信息
     * @param userBean 要保存的用户信息
     */
    void saveUserInfo(UserBean userBean);

    void uploadUserInfo(UserBean mUserBean);

}
