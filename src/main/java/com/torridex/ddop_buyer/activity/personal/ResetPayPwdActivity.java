/*
 * Offers two ways to reset the pay password and sends both to SecurityValidateActivity, which
 * tells them apart by a "type" extra. onCreate sets the title and layout, binds the two items and
 * makes the activity their click handler. No presenter is created, and the loading, retry and
 * error callbacks are empty.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.PersonalItemView;

/**
 * 重置支付密码
 */
public class ResetPayPwdActivity extends BaseActivity {

    @Bind(R.id.piv_modify_pay_pwd)
    PersonalItemView modifyPayPwdItem;

    @Bind(R.id.piv_forget_pay_pwd)
    PersonalItemView forgetPayPwdItem;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle2(getString(R.string.reset_pay_pwd));
        setContentView(R.layout.activity_resetpwd);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        modifyPayPwdItem.setOnClickListener(this);
        forgetPayPwdItem.setOnClickListener(this);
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
        // The intent is built before the switch, so a click from any other view leaves it
        // unstarted. The modify item sends type "5" and the forget item sends type "4", and
        // SecurityValidateActivity must read them under the same key.
        Intent intent = new Intent(this,SecurityValidateActivity.class);
        switch (v.getId()) {
            case R.id.piv_modify_pay_pwd:
                //修改支付密码
                intent.putExtra("type","5");
                startActivity(intent);
                break;
            case R.id.piv_forget_pay_pwd:
                //忘记支付密码
                intent.putExtra("type","4");
                startActivity(intent);
                break;
        }
    }
}
