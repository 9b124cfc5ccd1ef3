package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.AccountUtils;

class PersonalInfoPresenter$2 implements DefaultPresenterCallBack {
    final PersonalInfoPresenter presenter;

    final UserBean bean;

    PersonalInfoPresenter$2(PersonalInfoPresenter presenter, UserBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object data) {
        // The bean is stored locally only after the server accepts the update, so a failed request
        // does not change the stored user here.
        AccountUtils.saveUser(bean);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        presenter.view.showError(message);
        presenter.view.hideLoading();
    }
}
