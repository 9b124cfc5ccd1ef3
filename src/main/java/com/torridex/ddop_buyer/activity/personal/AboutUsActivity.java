/*
 * Shows the about screen: the app's version, an introduction text and a service hotline, with the
 * logo, guide and rule entries clickable. onCreate inflates the layout, binds the views, registers
 * the click handlers and fills in the texts. onClick then dispatches on the clicked view's id. The
 * screen creates no presenter, and its loading, retry and error callbacks do nothing.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GuiderActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;

/**
 * description: 关于我们
 */
public class AboutUsActivity extends BaseActivity{


    @Bind(R.id.iv_us_logo)
    ImageView logo;
    @Bind(R.id.tv_us_companyname)
    TextView companyName;
    @Bind(R.id.tv_us_version)
    TextView version;
    @Bind(R.id.tv_us_introduce)
    TextView introduce;
    @Bind(R.id.tv_us_guider)
    TextView guider;
    @Bind(R.id.tv_us_rule)
    TextView rule;
    @Bind(R.id.hot_line)
    TextView hotLine;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.about_us));
        setContentView(R.layout.activity_about_us);
        // ButterKnife.bind must come after setContentView, because it looks views up in the
        // inflated layout. Until it runs, every @Bind field is null and bindListeners would throw.
        ButterKnife.bind(this);

        // bindListeners only registers this activity as click listener for the logo,
        // guide and rule views; onClick tells them apart by view id.
        bindListeners();

        //版本号
        String name = ZJSJApplication.getInstance().getVersionName();
        // An empty or null version name leaves the version view with its layout text; otherwise a
        // name such as 2.1.0 is shown as V2.1.0.
        if(!TextUtils.isEmpty(name)){
            version.setText("V" + name);
        }

        introduce.setText(getString(R.string.about_ddop_introduce));
        // hot_line is a format string, and getString substitutes the number into its placeholder.
        hotLine.setText(getString(R.string.hot_line, "0000-00000000"));
    }

    private void bindListeners() {
        logo.setOnClickListener(this);
        guider.setOnClickListener(this);
        rule.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // Only these three ids have cases; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.iv_us_logo:
                showShortToast(ZJSJApplication.getInstance().getBuilderTag());
                break;
            case R.id.tv_us_guider:
                Intent intent = new Intent(AboutUsActivity.this, GuiderActivity.class);
                // The extra isLogin is put as a boolean set to false, so the receiving screen must
                // read it with getBooleanExtra.
                intent.putExtra("isLogin", false);
                startActivity(intent);
                break;
            case R.id.tv_us_rule:
                // The link is WEB_BASE_URL followed by /serviceRule.html?from=app, opened through
                // AppManager.
                AppManager.openWebPage(this, GetURL.WEB_BASE_URL+"/serviceRule.html"+"?from=app");
                break;
        }
    }
}
