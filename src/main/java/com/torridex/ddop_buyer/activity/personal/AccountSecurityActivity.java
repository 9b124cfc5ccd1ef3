/*
 * Shows the account security screen: the phone number held by the application object, shown as the
 * member name, and two entries for changing the login password and resetting the payment password.
 * onCreate binds the views, registers this activity as their click listener and fills in the
 * phone. onClick opens the screen that matches the entry. No presenter is created.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.PersonalItemView;

/**
 * description: 账号安全
 */
public class AccountSecurityActivity extends BaseActivity{

    @Bind(R.id.ect_memeber_name)
    TextView memberName;
    @Bind(R.id.piv_modify_pwd)
    PersonalItemView modifyPwd;
    @Bind(R.id.piv_reset_pay_pwd)
    PersonalItemView resetPayPwd;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.account_security));
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);

        bindListeners();

        String phone = ZJSJApplication.getInstance().getPhone();
        // TextView treats null text as empty, so a missing phone just leaves the name blank.
        memberName.setText(phone);
    }

    private void bindListeners() {
        modifyPwd.setOnClickListener(this);
        resetPayPwd.setOnClickListener(this);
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
        switch (v.getId()){
            case R.id.piv_modify_pwd:
                Intent intent = new Intent(AccountSecurityActivity.this,SecurityValidateActivity.class);
                // The type extra is put as the String "14", not an int, so
                // SecurityValidateActivity must read it with getStringExtra.
                intent.putExtra("type", "14");
                startActivity(intent);
                break;
            case R.id.piv_reset_pay_pwd:

                // Resetting the payment password goes straight to ResetPayPwdActivity with no
                // extras.
                Intent intent2 = new Intent(AccountSecurityActivity.this, ResetPayPwdActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
