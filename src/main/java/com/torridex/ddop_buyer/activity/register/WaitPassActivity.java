/*
 * Screen shown while a registered account waits for approval. It offers a phone entry that opens a
 * call dialog for the service number and an exit button that logs out after confirmation. It has
 * no presenter, so the loading and retry callbacks do nothing and only showError gives feedback,
 * as a toast.
 */
package com.torridex.ddop_buyer.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.PopupWindowUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;

public class WaitPassActivity extends BaseActivity {

    @Bind(R.id.bg)
    ImageView background;
    @Bind(R.id.phone)
    TextView phoneView;
    @Bind(R.id.bt_exit)
    Button exitButton;

    /**
     * No presenter is created because this screen only handles clicks and logout.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitpass);
        ButterKnife.bind(this);

        // Both calls run after binding. initTitleBar sets up the transparent full-screen title
        // bar, and bindListeners attaches the click listeners, which need the bound views.
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        phoneView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTitleText(R.string.Authentication);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
    }

    /**
     * No request on this screen drives a spinner or retry view, so these four callbacks are empty.
     */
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
        // A null or empty message is skipped.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.phone:
                PopupWindowUtils.showCallDialog(this, getString(R.string.zjsj_service_phone));
                break;
            case R.id.bt_exit:
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and calls AccountUtils.logout, and the
     * screen changes only when that logout succeeds.
     */
    private void showLogoutDialog() {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.content(getString(R.string.Do_you_LoginOut)).cornerRadius(5.0F).contentTextColor(getResources().getColor(R.color.font_main_color)).titleTextColor(getResources().getColor(R.color.font_main_color))
                .style(1).btnTextColor(getResources().getColor(R.color.saveAddress_dialogText),getResources().getColor(R.color.saveAddress_dialogText)).btnText(getString(R.string.crop__cancel), getString(R.string.confirm))
                .show(R.style.myDialogAnim);
        // Touching outside does not close the dialog, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                AccountUtils.logout(new AccountUtils.loginOutCallBack() {

                    @Override
                    public void onLogoutResult(boolean isSuccess, String token) {

                        // On failure nothing happens and the user stays on this screen. The token
                        // argument is not used.
                        if (isSuccess) {
                            // All activities are finished before LoginActivity opens with
                            // isShowLogin true, so back cannot return here.
                            AppManager.finishAllActivity();
                            Intent intent = new Intent(WaitPassActivity.this, LoginActivity.class);
                            intent.putExtra("isShowLogin", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });

    }
}
