/*
 * Shows a screen of application information rows. onCreate sets the title, inflates the layout,
 * binds the nine rows and writes fixed text into the telephone and address rows; every other row
 * keeps whatever its layout gives it. No presenter is created, and every view callback and onClick
 * is empty.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.PersonalItemView;

/**
 * description:申请信息
 */
public class ApplyInfoActivity extends BaseActivity {


    @Bind(R.id.piv_name)
    PersonalItemView name;
    @Bind(R.id.piv_mobilephone)
    PersonalItemView mobilephone;
    @Bind(R.id.piv_district)
    PersonalItemView district;
    @Bind(R.id.piv_address)
    PersonalItemView address;
    @Bind(R.id.piv_telephone)
    PersonalItemView telephone;
    @Bind(R.id.piv_identification)
    PersonalItemView identification;
    @Bind(R.id.piv_license)
    PersonalItemView license;
    @Bind(R.id.piv_trading_status)
    PersonalItemView tradingStatus;
    @Bind(R.id.piv_apply_status)
    PersonalItemView applyStatus;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.apply_info));
        setContentView(R.layout.activity_apply_info);
        // Binding must come before the setDescription calls below, which would otherwise hit null
        // fields.
        ButterKnife.bind(this);

        // bindListeners has an empty body, and no click listener is registered here.
        bindListeners();

        // Both descriptions are literal strings, not values read from any data source, so they are
        // the same on every launch.
        telephone.setDescription("168995122112");
        address.setDescription("东方三的麻烦您");
    }

    private void bindListeners() {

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

    }
}
