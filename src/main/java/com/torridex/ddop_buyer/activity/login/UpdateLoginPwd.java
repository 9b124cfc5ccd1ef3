/*
 * Lets the user type a new password twice, optionally show it in plain text, and submit it. On
 * submit, both trimmed entries and the phone number taken from the caller's "phone" extra go to
 * the presenter's resetPassword. The presenter answers through the view methods: showLoading and
 * hideLoading around the request, showError for a message, and showUpdateResult on success, which
 * opens the success screen and closes this one. The activity is the click listener for both the
 * button and the checkbox, and onClick dispatches by view id. onCreate must bind the views before
 * bindListeners uses them.
 */
package com.torridex.ddop_buyer.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UpdateLoginBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.IUpdateLoginPwdActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.UpdateLoginPwdPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IUpdateLoginPwdActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.ClearEditText;

/**
 * 重置登陆密码
 */
public class UpdateLoginPwd extends BaseActivity implements IUpdateLoginPwdActivityView {
    @Bind(R.id.rl_Root)
    RelativeLayout rootLayout;
    @Bind(R.id.iv_bg)
    ImageView bgImage;
    @Bind(R.id.rl_content)
    RelativeLayout contentRoot;
    @Bind(R.id.sv_scroll)
    ScrollView scrollView;
    @Bind(R.id.et_newPassword)
    ClearEditText newPasswordInput;
    @Bind(R.id.et_newPasswordAgain)
    ClearEditText newPasswordAgainInput;
    @Bind(R.id.cb_showpassword)
    CheckBox showPasswordCheckBox;
    @Bind(R.id.bt_submit)
    Button submitButton;
    private int statusBarHeight;
    private long lastClickTime;
    private Dialog loadingDialog;
    private long startTime;
    private long pendingTime;
    private long elapsedTime;
    /**
     * Read once in onCreate; it may be null if the caller set no "phone" extra, and it is passed
     * on unchanged to resetPassword.
     */
    private String phone;
    private Handler handler = new Handler();

    /**
     * Delegates to buildPresenter(), so overriding that method changes which presenter this screen
     * gets.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown when the window gets focus, so the user can start
        // typing right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_updateloginpwd);
        // Must run after setContentView and before bindListeners, which puts listeners on the
        // bound button and checkbox.
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        showPasswordCheckBox.setOnClickListener(this);
    }

    private void initTitleBar() {
        statusBarHeight = UIUtils.measureViewHeight(findTitleHeaderBar());
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));//设置标题栏背景颜色
        findTitleHeaderBar().enableShowDivider(true);
        setTitleText(R.string.modify_pwd);
    }

    /**
     * Any override must still return an IUpdateLoginPwdActivityPresenter, which the return type
     * enforces and which onClick casts presenter to.
     */
    protected IUpdateLoginPwdActivityPresenter buildPresenter() {
        return new UpdateLoginPwdPresenter(this);
    }

    @Override
    public void showUpdateResult(UpdateLoginBean.mData result, String s) {
        Intent intent = new Intent(UpdateLoginPwd.this, UpdatePwdSuccess.class);
        intent.putExtra("phone", s);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the reference, so hideLoading dismisses only
        // the most recent one.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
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
        // TextUtils.isEmpty is true for both null and "", so neither shows a toast.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                ((IUpdateLoginPwdActivityPresenter) presenter).resetPassword(newPasswordInput.getText().toString().trim(), newPasswordAgainInput.getText().toString().trim(), phone);
                break;
            case R.id.cb_showpassword:
                // A checkbox toggles its state before the click listener runs, so isChecked
                // already gives the new state here. Checked means both fields show their text.
                if (showPasswordCheckBox.isChecked()) {
                    newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordAgainInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Unchecked puts back the masked text class on both fields, so they always
                    // match the checkbox.
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
