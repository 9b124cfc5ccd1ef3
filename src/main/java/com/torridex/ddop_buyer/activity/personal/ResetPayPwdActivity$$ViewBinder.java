/*
 * Connects ResetPayPwdActivity to its layout: bind finds the modify and forget pay-password items
 * as required views and stores them on the target, and unbind clears both.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class ResetPayPwdActivity$$ViewBinder<T extends ResetPayPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view that is not a PersonalItemView, makes bind throw, so the
        // activity's listener setup can rely on both fields being set.
        view = (View) finder.findRequiredView(source, R.id.piv_modify_pay_pwd, "field 'mModifyPayPwd'");
        target.modifyPayPwdItem = (PersonalItemView) finder.castView(view, R.id.piv_modify_pay_pwd, "field 'mModifyPayPwd'");
        view = (View) finder.findRequiredView(source, R.id.piv_forget_pay_pwd, "field 'mForgetPayPwd'");
        target.forgetPayPwdItem = (PersonalItemView) finder.castView(view, R.id.piv_forget_pay_pwd, "field 'mForgetPayPwd'");

    }

    @Override
    public void unbind(T target) {
        target.modifyPayPwdItem = null;
        target.forgetPayPwdItem = null;
    }
}
