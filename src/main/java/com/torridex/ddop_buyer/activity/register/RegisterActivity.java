/*
 * The registration screen collects a phone number, an SMS code and a password. Every edit of the
 * phone field re-arms the GetValidate widget with the current number, so a code request always
 * uses what is typed. Tapping register passes the three trimmed values to the presenter created in
 * createPresenter. The presenter reports back through the IRegisterActivityView methods here:
 * loading, errors, and showRegisterResult, which moves on to the invite-code screen.
 */
package com.torridex.ddop_buyer.activity.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.IRegisterActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.RegisterActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IRegisterActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.GetValidate;

/**
 * 注册：手机号、短信验证码、密码。注册成功后进入填写邀请码的页面。
 */
public class RegisterActivity extends BaseActivity implements IRegisterActivityView {

    @Bind(R.id.et_phone)
    EditText phoneEdit;
    @Bind(R.id.getvalidate)
    GetValidate getValidate;
    @Bind(R.id.et_password)
    EditText passwordEdit;
    @Bind(R.id.bt_register)
    Button registerButton;

    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        // The presenter is given this activity as its view, and it calls back the showX methods
        // below.
        return new RegisterActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2("注册");
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // The code button follows the phone field: type "1" asks for a registration code.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so deleting the whole number also resets the widget to
                // an empty phone.
                getValidate.setPhoneListener(s.toString().trim(), "1", false);
            }
        });
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                ((IRegisterActivityPresenter) presenter).submitRegister(phoneEdit.getText().toString().trim(),
                        getValidate.getValidateString(), passwordEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * The new account is registered but not yet approved: it goes on to the invite code step.
     */
    @Override
    public void showRegisterResult(String tokenId, String phone) {
        // Only the phone is passed on; tokenId is not used here. finish removes the form, so going
        // back skips registration.
        Intent intent = new Intent(this, RegisterInputInviteCodeActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none exists or the last one is no longer showing, so
        // repeated calls keep a single dialog on screen.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Empty or null messages are dropped, and the rest show as a centred toast.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the code widget is unregistered when the screen closes.
        getValidate.unRegister();
    }
}
