/*
 * Handles the set-new-password screen. resetPassword validates the two entries, then sends the
 * phone and an MD5 hash of the password in a RegisterApi request, with this object as the
 * listener. The HTTP layer answers through onSuccess or onFailure. On success the reply is parsed
 * into UpdateLoginBean, and its data is handed to the view together with the stored phone. The
 * phone field carries the number from the request to the reply.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.RegisterApi;
import com.torridex.ddop_buyer.domain.UpdateLoginBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IUpdateLoginPwdActivityView;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import org.json.JSONObject;

public class UpdateLoginPwdPresenter implements HttpListener,
        IUpdateLoginPwdActivityPresenter {

    private final IUpdateLoginPwdActivityView view;
    private String phone;

    public UpdateLoginPwdPresenter(IUpdateLoginPwdActivityView view) {
        this.view = view;
    }


    @Override
    public void onSuccess(String threadName, String result, int statusCode) {
        switch (threadName) {
            // Only replies tagged "RegisterApi" are handled; all others are ignored.
            case "RegisterApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        view.hideLoading();
                        // The body is parsed a second time with Gson only after the code check
                        // passes, so a bean is built only for success replies.
                        UpdateLoginBean updateLoginBean = GsonUtil.fromJson(result, UpdateLoginBean.class);
                        view.showUpdateResult(updateLoginBean.data,phone);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFailure(String threadName, String result, int statusCode) {
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
        view.hideLoading();
    }

    @Override
    public void resetPassword(String password, String confirmPassword,
                              String phoneNumber) {
        // Checks stop at the first failure, in this order: new password empty, confirmation empty,
        // the two differ, StringUtils.isValidPassword rejects it, length outside 6 to 12. For
        // example, "abc" typed twice reaches the length check only if isValidPassword accepts it,
        // and then fails there because 3 is under 6.
        if (TextUtils.isEmpty(password)) {
            view.showError(view.getContext().getString(
                    R.string.please_input_new_pwd));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            view.showError(view.getContext().getString(
                    R.string.repeat_new_pwd));
        } else if (!TextUtils.equals(password, confirmPassword)) {
            view.showError(view.getContext().getString(
                    R.string.The_two_passwords_differ));
        } else if (!StringUtils.isValidPassword(password)) {
            view.showError(
                    view.getContext().getString(R.string.pwd_error_mention));
        } else if (password.length() < 6 || password.length() > 12) {
            view.showError(view.getContext().getString(
                    R.string.pwd_not_enough_long));
        } else {
            this.phone = phoneNumber;
            view.showLoading();
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("mobilePhone", phoneNumber);
            // Only the MD5 of the password, hashed over its UTF-8 bytes, goes into the request;
            // type is the fixed string "1".
            params.put("passwd", EncryptUtil.md5(password, "utf-8"));
            params.put("type", "1");
            RegisterApi api = new RegisterApi(params, this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void attachView(IUpdateLoginPwdActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {
    }

}
