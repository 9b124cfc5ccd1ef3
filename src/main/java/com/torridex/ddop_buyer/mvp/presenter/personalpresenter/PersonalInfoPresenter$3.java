package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.AccountUtils;

class PersonalInfoPresenter$3 implements DefaultPresenterCallBack {
    final PersonalInfoPresenter presenter;

    final UserBean bean;

    PersonalInfoPresenter$3(PersonalInfoPresenter presenter, UserBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object data) {
        // As in the validated save path, the bean is stored locally only on success. Loading is
        // hidden on both success and failure.
        AccountUtils.saveUser(bean);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        presenter.view.showError(message);
        presenter.view.hideLoading();
    }
}
