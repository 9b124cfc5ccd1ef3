/*
 * Binds the ten settings views of SettingActivity to its fields with ButterKnife, and clears them
 * again. Each field is found in the source by its resource id and cast to the field's declared
 * type, so bind must run before the activity reads any of the fields. After unbind, the fields are
 * null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nfi_money_trade_history, "field 'mTradeHistory'");
    target.mTradeHistory = finder.castView(view, R.id.nfi_money_trade_history, "field 'mTradeHistory'");
    view = finder.findRequiredView(source, R.id.nfi_personal_info, "field 'mPersonalInfo'");
    target.mPersonalInfo = finder.castView(view, R.id.nfi_personal_info, "field 'mPersonalInfo'");
    view = finder.findRequiredView(source, R.id.nfi_apply_info, "field 'mApplyInfo'");
    target.mApplyInfo = finder.castView(view, R.id.nfi_apply_info, "field 'mApplyInfo'");
    view = finder.findRequiredView(source, R.id.nfi_receiver_address, "field 'mReceiverAddress'");
    target.mReceiverAddress = finder.castView(view, R.id.nfi_receiver_address, "field 'mReceiverAddress'");
    view = finder.findRequiredView(source, R.id.nfi_account_secure, "field 'mAccountSecure'");
    target.mAccountSecure = finder.castView(view, R.id.nfi_account_secure, "field 'mAccountSecure'");
    view = finder.findRequiredView(source, R.id.nfi_general, "field 'mGeneral'");
    target.mGeneral = finder.castView(view, R.id.nfi_general, "field 'mGeneral'");
    view = finder.findRequiredView(source, R.id.nfi_member_rule, "field 'mMemberRule'");
    target.mMemberRule = finder.castView(view, R.id.nfi_member_rule, "field 'mMemberRule'");
    view = finder.findRequiredView(source, R.id.nfi_about_us, "field 'mAboutUs'");
    target.mAboutUs = finder.castView(view, R.id.nfi_about_us, "field 'mAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_quit, "field 'mQuit'");
    target.mQuit = finder.castView(view, R.id.tv_quit, "field 'mQuit'");
    view = finder.findRequiredView(source, R.id.nfi_feedback, "field 'mFeedback'");
    target.mFeedback = finder.castView(view, R.id.nfi_feedback, "field 'mFeedback'");
  }

  @Override
  public void unbind(T target) {
    target.mTradeHistory = null;
    target.mPersonalInfo = null;
    target.mApplyInfo = null;
    target.mReceiverAddress = null;
    target.mAccountSecure = null;
    target.mGeneral = null;
    target.mMemberRule = null;
    target.mAboutUs = null;
    target.mQuit = null;
    target.mFeedback = null;
  }
}
