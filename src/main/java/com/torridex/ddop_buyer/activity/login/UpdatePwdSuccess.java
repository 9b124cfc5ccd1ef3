/*
 * Confirms a password change and sends the user back to login. It reads the "phone" extra, sets a
 * transparent full-screen title bar and listens on its one button. A click closes every activity
 * through AppManager, then starts LoginActivity with the phone and isShowLogin set to true. The
 * screen has no presenter. The loading and error methods only show a dialog or a toast.
 */
package com.torridex.ddop_buyer.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;

/**
 * 设置密码成功
 */
public class UpdatePwdSuccess extends BaseActivity {
    private Dialog loadingDialog;

    @Bind(R.id.bt_changeSuccess)
    Button successButton;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwdsuccess);
        ButterKnife.bind(this);
        // Carried over from UpdateLoginPwd; null if that screen received no phone, and forwarded
        // to LoginActivity as is.
        phone = getIntent().getStringExtra("phone");
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        successButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTitleText(R.string.modify_pwd);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));//设置标题栏背景颜色
        findTitleHeaderBar().enableShowDivider(true);
    }

    @Override
    protected Presenter createPresenter() {
        // null because nothing on this screen calls a presenter.
        return null;
    }

    @Override
    public void showLoading() {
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
            case R.id.bt_changeSuccess:

                // Closes the existing activities before the login screen starts, so the new
                // LoginActivity is not among those closed.
                AppManager.finishAllActivity();
                Intent intent = new Intent(UpdatePwdSuccess.this, LoginActivity.class);
                intent.putExtra("phone", phone);
                // Passed as true, alongside the phone, so LoginActivity receives both values.
                intent.putExtra("isShowLogin",true );
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        // Returns false to the base-class hook, leaving the button as the screen's own way onward.
        return false;
    }

}
