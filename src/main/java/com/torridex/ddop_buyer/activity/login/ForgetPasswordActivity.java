/*
 * First step of a password reset. The phone field feeds the GetValidate code widget, and the next
 * button sends the phone and the typed code to the presenter's verifyCode. showResetResult then
 * opens UpdateLoginPwd with the phone and closes this screen. Loading and errors reported to the
 * view go to a dialog and a centered toast.
 */
package com.torridex.ddop_buyer.activity.login;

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

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.ForgetPwdActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.IForgetPwdActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IForgetPasswordActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.GetValidate;

/**
 * 忘记密码：验证手机号的短信验证码，通过后设置新密码。
 */
public class ForgetPasswordActivity extends BaseActivity implements IForgetPasswordActivityView {

    @Bind(R.id.et_phone)
    EditText phoneEdit;
    @Bind(R.id.getvalidate)
    GetValidate getValidate;
    @Bind(R.id.bt_next)
    Button nextButton;

    /**
     * Kept so hideLoading can dismiss it and showLoading can tell whether one is already up.
     */
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        return new ForgetPwdActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2("忘记密码");
        setContentView(R.layout.activity_forgetpassword);
        // Must come after setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);
        // The code button follows the phone field: type "2" asks for a password reset code.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes the trimmed number again, so the widget always holds the
                // current phone.
                getValidate.setPhoneListener(s.toString().trim(), "2", false);
            }
        });
        // Set after the watcher is added, so a phone handed in by the caller also reaches the code
        // widget without any typing.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                ((IForgetPwdActivityPresenter) presenter).verifyCode(phoneEdit.getText().toString().trim(),
                        getValidate.getValidateString());
                break;
        }
    }

    /**
     * "000" means the code is right for this phone; msg carries the phone.
     */
    @Override
    public void showResetResult(String code, String msg) {
        // Any other code leaves the user on this screen.
        if ("000".equals(code)) {
            Intent intent = new Intent(this, UpdateLoginPwd.class);
            intent.putExtra("phone", msg);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showLoading() {
        // No second dialog is created while one is showing, so repeated calls don't stack dialogs.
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
        // Empty messages are dropped rather than shown as a blank toast.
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
        // Tells the code widget to unregister once the screen is destroyed.
        getValidate.unRegister();
    }
}
