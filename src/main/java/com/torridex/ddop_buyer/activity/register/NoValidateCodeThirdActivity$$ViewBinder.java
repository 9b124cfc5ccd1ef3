/*
 * Connects each view field of NoValidateCodeThirdActivity to its view in the inflated layout, and
 * later drops those references. bind looks up every id in source through the ButterKnife Finder,
 * casts the view to the field's type and stores it on the target. unbind sets the same eighteen
 * fields back to null. The two methods must stay in step: a field added to bind needs a matching
 * null in unbind, or the activity keeps holding that view after unbinding.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * The bound T accepts NoValidateCodeThirdActivity and its subclasses, and the package-private
 * fields it writes are reachable because this class sits in the same package.
 */
public class NoValidateCodeThirdActivity$$ViewBinder<T extends NoValidateCodeThirdActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, because findRequiredView fails when the id is absent from source,
     * so a layout missing any one of these ids cannot be bound. The quoted text, such as field
     * 'mBg', is passed as the field's description and need not match the name of the field written
     * on the next line.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.verification_yes_background, "field 'mBg'");
      target.verificationYesBackground = finder.castView(view, R.id.verification_yes_background, "field 'mBg'");
      view = finder.findRequiredView(source, R.id.name, "field 'mName'");
      target.nameView = finder.castView(view, R.id.name, "field 'mName'");
      view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
      target.phoneView = finder.castView(view, R.id.phone, "field 'mPhone'");
      view = finder.findRequiredView(source, R.id.province, "field 'mProvince'");
      target.provinceView = finder.castView(view, R.id.province, "field 'mProvince'");
      view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
      target.addressView = finder.castView(view, R.id.address, "field 'mAddress'");
      view = finder.findRequiredView(source, R.id.telephone, "field 'mTelephone'");
      target.telephoneView = finder.castView(view, R.id.telephone, "field 'mTelephone'");
      view = finder.findRequiredView(source, R.id.idcard, "field 'mIdcardNo'");
      target.idcardView = finder.castView(view, R.id.idcard, "field 'mIdcardNo'");
      view = finder.findRequiredView(source, R.id.business_license, "field 'mBusinessLicenseNo'");
      target.businessLicenseView = finder.castView(view, R.id.business_license, "field 'mBusinessLicenseNo'");
      view = finder.findRequiredView(source, R.id.iv_idCard, "field 'mShowIdCard'");
      target.idCardImage = finder.castView(view, R.id.iv_idCard, "field 'mShowIdCard'");
      view = finder.findRequiredView(source, R.id.iv_businessCard, "field 'mShowBusinessCard'");
      target.businessCardImage = finder.castView(view, R.id.iv_businessCard, "field 'mShowBusinessCard'");
      view = finder.findRequiredView(source, R.id.business_state, "field 'mBusinessState'");
      target.businessStateView = finder.castView(view, R.id.business_state, "field 'mBusinessState'");
      view = finder.findRequiredView(source, R.id.apply_state, "field 'mApplyState'");
      target.applyStateView = finder.castView(view, R.id.apply_state, "field 'mApplyState'");
      view = finder.findRequiredView(source, R.id.shoptype, "field 'mShopType'");
      target.shopTypeView = finder.castView(view, R.id.shoptype, "field 'mShopType'");
      view = finder.findRequiredView(source, R.id.ll_applyInfo, "field 'mApplyInfo'");
      target.applyInfoLayout = finder.castView(view, R.id.ll_applyInfo, "field 'mApplyInfo'");
      view = finder.findRequiredView(source, R.id.ll_businesscard, "field 'mBusinesscard'");
      target.businessCardLayout = finder.castView(view, R.id.ll_businesscard, "field 'mBusinesscard'");
      view = finder.findRequiredView(source, R.id.ll_idcard, "field 'llIdcard'");
      target.idCardLayout = finder.castView(view, R.id.ll_idcard, "field 'llIdcard'");
      // contentScrollView must be set here before the activity's initTitleBar replaces its layout
      // params.
      view = finder.findRequiredView(source, R.id.sv_content, "field 'mScrollView'");
      target.contentScrollView = finder.castView(view, R.id.sv_content, "field 'mScrollView'");
      view = finder.findRequiredView(source, R.id.invite_code, "field 'mInviteCode'");
      target.inviteCodeView = finder.castView(view, R.id.invite_code, "field 'mInviteCode'");
    }

    /**
     * Clearing the references lets the views be collected once the activity is unbound, and after
     * this call every bound field reads null until bind runs again.
     */
    @Override public void unbind(T target) {
      target.verificationYesBackground = null;
      target.nameView = null;
      target.phoneView = null;
      target.provinceView = null;
      target.addressView = null;
      target.telephoneView = null;
      target.idcardView = null;
      target.businessLicenseView = null;
      target.idCardImage = null;
      target.businessCardImage = null;
      target.businessStateView = null;
      target.applyStateView = null;
      target.shopTypeView = null;
      target.applyInfoLayout = null;
      target.businessCardLayout = null;
      target.idCardLayout = null;
      target.contentScrollView = null;
      target.inviteCodeView = null;
    }
  }
