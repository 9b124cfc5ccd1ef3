/*
 * Fills the hot line text from R.string.hot_line with the service number inserted. Taps on the
 * call button go to PopupWindowUtils.showCallDialog with that same number. The screen makes no
 * requests, so its loading and retry callbacks do nothing.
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
import com.torridex.ddop_buyer.utils.PopupWindowUtils;

/**
 * 意见反馈, opened from the settings screen with no extras. Nothing in the app sends feedback to
 * the server (there is no feedback API), so this screen points the user to customer service: it
 * shows the service hot line, and its button offers to call it, as the account screens do.
 */
public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.tv_feedback_hot_line)
    TextView hotLine;
    @Bind(R.id.tv_feedback_call)
    TextView callButton;

    /**
     * No presenter is made, since this screen sends no requests.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2("意见反馈");
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The same string resource is both shown and dialed, so changing zjsj_service_phone
        // changes both.
        hotLine.setText(getString(R.string.hot_line, getString(R.string.zjsj_service_phone)));
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback_call:
                PopupWindowUtils.showCallDialog(this, getString(R.string.zjsj_service_phone));
                break;
        }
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
        // Empty messages are skipped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
