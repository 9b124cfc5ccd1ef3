/*
 * Binds the view fields of ShowApplyInfoActivity to views looked up by resource id in a bound
 * source, and clears those same fields again in unbind. The activity's fields have no access
 * modifier and this class sits in the same package, so it can assign them directly. Calling bind
 * then unbind leaves each field null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ShowApplyInfoActivity$$ViewBinder<T extends ShowApplyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For every field, findRequiredView fetches the view with the given id from source, and castView
   * converts it to the field's declared type such as TextView, SimpleDraweeView or LinearLayout.
   * The quoted third argument names a field only for the error thrown when the view is missing or
   * has the wrong type. A missing view therefore stops binding at that point rather than leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The labels in these strings use names such as 'mName' that differ from the fields they fill;
    // they only affect error text, so renaming a field does not require changing them.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.nameText = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.phoneText = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.province, "field 'mProvince'");
    target.provinceText = finder.castView(view, R.id.province, "field 'mProvince'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.addressText = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.telephone, "field 'mTelephone'");
    target.telephoneText = finder.castView(view, R.id.telephone, "field 'mTelephone'");
    view = finder.findRequiredView(source, R.id.idcard, "field 'mIdcardNo'");
    target.idCardNoText = finder.castView(view, R.id.idcard, "field 'mIdcardNo'");
    view = finder.findRequiredView(source, R.id.business_license, "field 'mBusinessLicenseNo'");
    target.businessLicenseText = finder.castView(view, R.id.business_license, "field 'mBusinessLicenseNo'");
    view = finder.findRequiredView(source, R.id.iv_idCard, "field 'mShowIdCard'");
    target.idCardImage = finder.castView(view, R.id.iv_idCard, "field 'mShowIdCard'");
    view = finder.findRequiredView(source, R.id.iv_businessCard, "field 'mShowBusinessCard'");
    target.businessCardImage = finder.castView(view, R.id.iv_businessCard, "field 'mShowBusinessCard'");
    view = finder.findRequiredView(source, R.id.business_state, "field 'mBusinessState'");
    target.businessStateText = finder.castView(view, R.id.business_state, "field 'mBusinessState'");
    view = finder.findRequiredView(source, R.id.apply_state, "field 'mApplyState'");
    target.applyStateText = finder.castView(view, R.id.apply_state, "field 'mApplyState'");
    view = finder.findRequiredView(source, R.id.shoptype, "field 'mShopType'");
    target.shopTypeText = finder.castView(view, R.id.shoptype, "field 'mShopType'");
    view = finder.findRequiredView(source, R.id.ll_applyInfo, "field 'mApplyInfo'");
    target.applyInfoLayout = finder.castView(view, R.id.ll_applyInfo, "field 'mApplyInfo'");
    view = finder.findRequiredView(source, R.id.ll_businesscard, "field 'mBusinesscard'");
    target.businessCardLayout = finder.castView(view, R.id.ll_businesscard, "field 'mBusinesscard'");
    view = finder.findRequiredView(source, R.id.ll_idcard, "field 'mLIdcard'");
    target.idCardLayout = finder.castView(view, R.id.ll_idcard, "field 'mLIdcard'");
    view = finder.findRequiredView(source, R.id.invite_code, "field 'mInviteCode'");
    target.inviteCodeText = finder.castView(view, R.id.invite_code, "field 'mInviteCode'");
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
    target.sexText = finder.castView(view, R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'mLLStatus'");
    target.statusLayout = finder.castView(view, R.id.ll_status, "field 'mLLStatus'");
    // statusLine and statusLineTop are declared as plain View, so no castView step is needed and
    // the found view is stored as is.
    view = finder.findRequiredView(source, R.id.line_status, "field 'mLineStatus'");
    target.statusLine = view;
    view = finder.findRequiredView(source, R.id.line_status_top, "field 'mLineStatusTop'");
    target.statusLineTop = view;
  }

  /**
   * Nulls the same twenty fields that bind assigned, so a new bound field must be added both here
   * and in bind.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.phoneText = null;
    target.provinceText = null;
    target.addressText = null;
    target.telephoneText = null;
    target.idCardNoText = null;
    target.businessLicenseText = null;
    target.idCardImage = null;
    target.businessCardImage = null;
    target.businessStateText = null;
    target.applyStateText = null;
    target.shopTypeText = null;
    target.applyInfoLayout = null;
    target.businessCardLayout = null;
    target.idCardLayout = null;
    target.inviteCodeText = null;
    target.sexText = null;
    target.statusLayout = null;
    target.statusLine = null;
    target.statusLineTop = null;
  }
}
