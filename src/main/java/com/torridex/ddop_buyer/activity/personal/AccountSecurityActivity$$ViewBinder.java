/*
 * Binds the member name text and the two PersonalItemView entries of AccountSecurityActivity by
 * id, and nulls them in unbind. findRequiredView and castView throw if an id is missing or its
 * view has another type, so the layout must supply all three.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.memberName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ect_memeber_name, "field 'mMemberName'"), R.id.ect_memeber_name, "field 'mMemberName'");
      target.modifyPwd = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_modify_pwd, "field 'mModifyPwd'"), R.id.piv_modify_pwd, "field 'mModifyPwd'");
      target.resetPayPwd = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_reset_pay_pwd, "field 'mResetPayPwd'"), R.id.piv_reset_pay_pwd, "field 'mResetPayPwd'");
   }

   /**
    * After unbind the fields are null, so the activity must not touch them.
    */
   @Override
   public void unbind(T target) {
      target.memberName = null;
      target.modifyPwd = null;
      target.resetPayPwd = null;
   }
}
