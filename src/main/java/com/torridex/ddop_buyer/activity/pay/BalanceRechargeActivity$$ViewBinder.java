/*
 * Binds five views of BalanceRechargeActivity's layout to its package-private fields by resource
 * id, and clears them again. bind looks up each view as required and casts it to the field's type.
 * The quoted strings are descriptions that ButterKnife puts into the exception it throws when a
 * view is missing or has the wrong type. unbind nulls the same five fields, so the activity holds
 * no views after teardown.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class BalanceRechargeActivity$$ViewBinder<T extends BalanceRechargeActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: if any of the five ids is absent from the inflated layout,
        // binding stops with an exception and no later field is set.
        view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoney'");
        target.moneyText = finder.castView(view, R.id.tv_money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.rl_bankcard_content, "field 'mBankcardContent'");
        target.bankcardLayout = finder.castView(view, R.id.rl_bankcard_content, "field 'mBankcardContent'");
        view = finder.findRequiredView(source, R.id.cb_alipay, "field 'mCbAlipay'");
        target.alipayCheckBox = finder.castView(view, R.id.cb_alipay, "field 'mCbAlipay'");
        view = finder.findRequiredView(source, R.id.cb_weipay, "field 'mCbWeipay'");
        target.wechatCheckBox = finder.castView(view, R.id.cb_weipay, "field 'mCbWeipay'");
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'mPay'");
        target.payButton = finder.castView(view, R.id.bt_pay, "field 'mPay'");
    }

    @Override
    public void unbind(T target) {
        // These are the same fields that bind sets, so every bound reference is released.
        target.moneyText = null;
        target.bankcardLayout = null;
        target.alipayCheckBox = null;
        target.wechatCheckBox = null;
        target.payButton = null;
    }
}
