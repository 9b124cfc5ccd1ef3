/*
 * Binds the five views of SettingPayPwdActivity's layout (two info texts, the password input, the
 * submit button and the money-unit text) to its fields, and nulls them again on unbind.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SettingPayPwdActivity$$ViewBinder<T extends SettingPayPwdActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup throws, with the quoted description, if the id is missing from source or the
     * view has another type, so all five views are required.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvSetpaypwdInfo1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_setpaypwd_info1, "field 'tvSetpaypwdInfo1'"), R.id.tv_setpaypwd_info1, "field 'tvSetpaypwdInfo1'");
        target.tvSetpaypwdInfo2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_setpaypwd_info2, "field 'tvSetpaypwdInfo2'"), R.id.tv_setpaypwd_info2, "field 'tvSetpaypwdInfo2'");
        target.mPwdInput = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'mPwd'"), R.id.et_pwd, "field 'mPwd'");
        target.mSubmitButton = finder.castView((View) finder.findRequiredView(source, R.id.bt_submit, "field 'mSubmit'"), R.id.bt_submit, "field 'mSubmit'");
        target.mMoneyUnitView = finder.castView((View) finder.findRequiredView(source, R.id.tv_money_unit, "field 'mMoneyUnit'"), R.id.tv_money_unit, "field 'mMoneyUnit'");
    }

    /**
     * Nulls exactly the fields assigned in bind.
     */
    @Override
    public void unbind(T target) {
        target.tvSetpaypwdInfo1 = null;
        target.tvSetpaypwdInfo2 = null;
        target.mPwdInput = null;
        target.mSubmitButton = null;
        target.mMoneyUnitView = null;
    }
}
