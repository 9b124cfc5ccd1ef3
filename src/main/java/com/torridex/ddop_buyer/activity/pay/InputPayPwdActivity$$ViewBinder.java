/*
 * Connects InputPayPwdActivity's view fields to its inflated layout by resource id, and clears
 * them again when the binding is released.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class InputPayPwdActivity$$ViewBinder<T extends InputPayPwdActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a missing view id fails here rather than leaving a null field.
     * The quoted field names appear only in that failure message, and castView converts each view
     * to the field's declared type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvSetpaypwdInfo1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_setpaypwd_info1, "field 'tvSetpaypwdInfo1'"), R.id.tv_setpaypwd_info1, "field 'tvSetpaypwdInfo1'");
        target.tvSetpaypwdInfo2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_setpaypwd_info2, "field 'tvSetpaypwdInfo2'"), R.id.tv_setpaypwd_info2, "field 'tvSetpaypwdInfo2'");
        target.mPwdInput = (MyClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd, "field 'mPwd'"), R.id.et_pwd, "field 'mPwd'");
        target.mForgetPwdView = (EnCipherTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forgetpaypwd, "field 'mForgetpwd'"), R.id.tv_forgetpaypwd, "field 'mForgetpwd'");
        target.mSubmitButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_submit, "field 'mSubmit'"), R.id.bt_submit, "field 'mSubmit'");
        target.mMoneyUnitView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_money_unit, "field 'mMoneyUnit'"), R.id.tv_money_unit, "field 'mMoneyUnit'");
    }

    /**
     * Sets every field assigned in bind back to null, so the activity holds no view references
     * after release.
     */
    @Override public void unbind(T target) {
        target.tvSetpaypwdInfo1 = null;
        target.tvSetpaypwdInfo2 = null;
        target.mPwdInput = null;
        target.mForgetPwdView = null;
        target.mSubmitButton = null;
        target.mMoneyUnitView = null;
    }
}
