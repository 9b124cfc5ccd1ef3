/*
 * Validates and saves the user's profile, and feeds the profile to the view either from the
 * model's reply or from UpdateUserEvent posts. loadUserInfo, saveUserInfo and uploadUserInfo hand
 * the work to the model together with static callback classes. These read presenter.view when the
 * reply arrives and skip it when it is null. Both save paths store the submitted UserBean through
 * AccountUtils once the model reports success. attachView must come first, because it creates the
 * model and sets the view.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.event.UpdateUserEvent;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IPersonalInfoModel;
import com.torridex.ddop_buyer.mvp.model.personal.PersonalInfoModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IPersonalInfoView;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Presenter for the profile screen. The view and model exist only between attachView and
 * detachView, which also register and unregister with EventBus.
 */
public class PersonalInfoPresenter implements IPersonalInfoPresenter {

    IPersonalInfoView view;
    private IPersonalInfoModel model;

    @Override
    public void attachView(IPersonalInfoView view) {
        this.view = view;
        model = new PersonalInfoModel();
        // Registering lets onEventMainThread receive UpdateUserEvent posts. detachView
        // undoes it, otherwise the bus would keep this presenter and its view reachable.
        EventBus.getDefault().register(this);
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The presenter unregisters before nulling the view, so no later event reaches a null
        // view, and a reply that comes later only stores the saved user. After this, loadUserInfo
        // and saveUserInfo throw NullPointerException until attachView runs again.
        EventBus.getDefault().unregister(this);
        view = null;
        model = null;
    }


    //获取异步信息
    public void onEventMainThread(UpdateUserEvent event) {
        view.showUserInfo(event.user);
    }

    @Override
    public void loadUserInfo() {
        // The view supplies the Context to the model, so this needs an attached view.
        model.getPersonalInfo(view.getContext(), new LoadUserInfoCallBack(this));
    }


    @Override
    public void saveUserInfo(final UserBean userBean) {
        // Loading starts before validation. When a check fails, only showError runs here;
        // hideLoading is called only by the callbacks after a model request.
        view.showLoading();

        // Checks run in order and stop at the first failure, so only one error shows. Empty
        // nickname, name, mobile, telephone, WeChat or address fields skip their checks, while
        // sex, province, city and county must be set. A given telephone must be exactly 12
        // characters. A given address must be 5 to 60 characters: 4 fails and 60 passes.
        if (!TextUtils.isEmpty(userBean.nickName) && !StringUtils.isValidLongText(userBean.nickName, Integer.MAX_VALUE)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.nickname) + ZJSJApplication.getInstance().getString(R.string.only_chinese_or_english));
        } else if (!TextUtils.isEmpty(userBean.memberName) && !StringUtils.isValidLongText(userBean.memberName, Integer.MAX_VALUE)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.name) + ZJSJApplication.getInstance().getString(R.string.only_chinese_or_english));
        } else if (TextUtils.isEmpty(userBean.sex)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.sex_null));
        } else if (!TextUtils.isEmpty(userBean.mobilePhone) && !DataTools.isPhoneNumber(userBean.mobilePhone)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.mobilePhone_error));
        } else if (!TextUtils.isEmpty(userBean.telephone) && userBean.telephone.length() != 12) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.telephone_error));
        } else if (!TextUtils.isEmpty(userBean.wechatNo) && !StringUtils.isValidUsername(userBean.wechatNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.wechat_error));
        } else if (TextUtils.isEmpty(userBean.provinceNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.provinceNo_null));
        } else if (TextUtils.isEmpty(userBean.cityNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.cityno_null));
        } else if (TextUtils.isEmpty(userBean.countyNo)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.countyNo_null));
        } else if (!TextUtils.isEmpty(userBean.detailAddress) && (userBean.detailAddress.length() < 5 || userBean.detailAddress.length() > 60)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.detailAddress_error));
        } else {
            // The model is reached only when every check passes, and the callback keeps the same
            // bean for saving locally.
            model.updatePersonalInfo(userBean, new SaveUserInfoCallBack(this, userBean));
        }
    }


    /**
     * Unlike saveUserInfo, this sends the bean without any field checks, through the same model
     * call.
     */
    @Override
    public void uploadUserInfo(final UserBean userBean) {
        view.showLoading();
        model.updatePersonalInfo(userBean, new UploadUserInfoCallBack(this, userBean));
    }

    static class LoadUserInfoCallBack implements DefaultPresenterCallBack<UserBean> {
        final PersonalInfoPresenter presenter;

        LoadUserInfoCallBack(PersonalInfoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(UserBean user) {
            if (presenter.view != null) {
                presenter.view.showUserInfo(user);
            }
        }

        @Override
        public void onError(String message) {
            if (presenter.view != null) {
                presenter.view.showError(message);
            }
        }
    }

    /**
     * The raw callback type makes onSuccess take an Object that is ignored; the locally saved user
     * is the bean that was submitted, not the server's reply.
     */
    static class SaveUserInfoCallBack implements DefaultPresenterCallBack {
        final PersonalInfoPresenter presenter;

        final UserBean bean;

        SaveUserInfoCallBack(PersonalInfoPresenter presenter, UserBean bean) {
            this.presenter = presenter;
            this.bean = bean;
        }

        @Override
        public void onSuccess(Object data) {
            // The local save happens even when the view has been detached; only the UI update is
            // skipped.
            AccountUtils.saveUser(bean);
            if (presenter.view != null) {
                presenter.view.hideLoading();
            }
        }

        @Override
        public void onError(String message) {
            if (presenter.view != null) {
                presenter.view.showError(message);
                presenter.view.hideLoading();
            }
        }
    }

    /**
     * Behaves the same as SaveUserInfoCallBack; only its use by uploadUserInfo differs.
     */
    static class UploadUserInfoCallBack implements DefaultPresenterCallBack {
        final PersonalInfoPresenter presenter;

        final UserBean bean;

        UploadUserInfoCallBack(PersonalInfoPresenter presenter, UserBean bean) {
            this.presenter = presenter;
            this.bean = bean;
        }

        @Override
        public void onSuccess(Object data) {
            AccountUtils.saveUser(bean);
            if (presenter.view != null) {
                presenter.view.hideLoading();
            }
        }

        @Override
        public void onError(String message) {
            if (presenter.view != null) {
                presenter.view.showError(message);
                presenter.view.hideLoading();
            }
        }
    }
}
