/*
 * Shows the screen for an approved application: a full-screen page with a transparent title bar
 * and no back button, whose only action is a button that opens MainActivity and closes this page.
 * The activity handles its own click and has no presenter.
 */
package com.torridex.ddop_buyer.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.CenterToast;

/**
 * 通过审核页面
 */
public class PassApply extends BaseActivity {


    /**
     * Filled in by PassApply$$ViewBinder, which assigns it directly from the same package, so it
     * must stay non-private.
     */
    @Bind(R.id.bt_enterApp)
    Button enterAppButton;

    /**
     * Views must be bound before bindListeners() sets the listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passapply);
        ButterKnife.bind(this);
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        // The activity is the click listener; onClick tells sources apart by view id.
        enterAppButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTitleText(R.string.Authentication);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter; the page has no request or data loading.
        return null;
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
        // A null or empty message produces no toast.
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
            case R.id.bt_enterApp:
                // MainActivity gets isShowLogin set to true.
                Intent intent = new Intent(PassApply.this, MainActivity.class);
                intent.putExtra("isShowLogin", true);
                startActivity(intent);
                // Finishing removes the approval page, so Back from the main screen does not
                // return to it.
                finish();
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        // Returns false so the title bar shows no left button.
        return false;
    }




}
