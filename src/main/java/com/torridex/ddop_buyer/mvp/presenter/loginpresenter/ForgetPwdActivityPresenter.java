/*
 * Drives the forgot-password screen's SMS-code check. verifyCode validates the two inputs, shows
 * loading and sends a VerifySmsCodeApi request with this object as the listener. The HTTP layer
 * then calls onSuccess or onFailure, which hide loading and either pass the remembered phone on to
 * the view's reset step or show an error. The phone is kept in a field between the request and the
 * reply, so a second call made before the reply replaces it.
 */
package com.torridex.ddop_buyer.mvp.presenter.loginpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.VerifySmsCodeApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IForgetPasswordActivityView;

import org.json.JSONObject;

public class ForgetPwdActivityPresenter implements HttpListener,
        IForgetPwdActivityPresenter {

    private final IForgetPasswordActivityView view;
    private String phone;

    public ForgetPwdActivityPresenter(IForgetPasswordActivityView view) {
        this.view = view;
    }


    @Override
    public void verifyCode(String phone, String codeCtet) {
        // Checks run in order and stop at the first empty field, so an empty phone is reported
        // even when the code is also empty.
        if (TextUtils.isEmpty(phone)) {
            view.showError(view.getContext().getString(
                    R.string.please_input_mobilephone));
        } else if (TextUtils.isEmpty(codeCtet)) {
            view.showError(view.getContext().getString(
                    R.string.please_input_register_Validate));
        } else {
            view.showLoading();
            this.phone = phone;
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("phone", phone);
            params.put("type", "2");
            params.put("smsCode", codeCtet);
            VerifySmsCodeApi api = new VerifySmsCodeApi(params, this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void attachView(IForgetPasswordActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onSuccess(String threadName, String result, int statusCode) {
        // Replies are told apart by thread name, and any name other than "VerifySmsCodeApi" is
        // ignored.
        switch (threadName) {
            case "VerifySmsCodeApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    // Only a code of "000" counts as success; any other value, or none, shows the
                    // server's errorMessage.
                    if ("000".equals(code)) {
                        view.hideLoading();
                        view.showResetResult("000",phone);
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
        // Every transport failure shows the same generic network message, whatever the thread name
        // or status code.
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
        view.hideLoading();
    }


}
