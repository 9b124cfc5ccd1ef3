package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

/**
 * Passes the loaded profile straight to the view. On error only the message is shown, and the
 * loading state is not touched.
 */
class PersonalInfoPresenter$1 implements DefaultPresenterCallBack<UserBean> {
    final PersonalInfoPresenter presenter;

    PersonalInfoPresenter$1(PersonalInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserBean user) {
        presenter.view.showUserInfo(user);
    }

    @Override
    public void onError(String message) {
        presenter.view.showError(message);
    }
}
