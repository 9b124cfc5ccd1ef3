/*
 * Confirmation screen opened by ModifyPwdActivity after a password change succeeds. The forwarded
 * "type" extra picks the message, and the only action is a confirm button that closes the screen.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;

public class ModifySuccessActivity extends BaseActivity {
    @Bind(R.id.tv_modify_success_confirm)
    TextView confirmButton;
    @Bind(R.id.tv_mention)
    TextView mentionView;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_success);
        ButterKnife.bind(this);

        // The title is the same for every type; only the message below it changes.
        setTitle2(getString(R.string.update_completed));
        bindListeners();
        String type = getIntent().getStringExtra("type");

        // Types "5" and "4" share the pay-password message and "14" gets the login-password
        // message. A missing or unknown type leaves the layout's default text.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "5":
                case "4":
                    mentionView.setText(R.string.modify_pay_pwd_success);
                    break;
                case "14":
                    mentionView.setText(R.string.modify_pwd_success);
                    break;
            }
        }

    }

    /**
     * Returning false hides the title bar's left button, so the confirm button is the only control
     * shown for leaving.
     */
    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Confirm just finishes this screen. ModifyPwdActivity has already finished itself, so the
     * user returns to whatever screen opened the password form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_success_confirm:
                finish();
                break;
        }
    }
}
