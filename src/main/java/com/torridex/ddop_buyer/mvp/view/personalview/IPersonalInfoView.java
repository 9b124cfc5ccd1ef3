/*
 * Declares one callback that receives a UserBean to display.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.MvpView;

public interface IPersonalInfoView extends MvpView {

    void showUserInfo(UserBean userInfo);
}
