/*
 * Connects NoValidateCodeSecond to its layout for the ButterKnife library. bind looks up
 * twenty-five views by resource id in the given source, casts each to the type of its target field
 * and stores it there. unbind sets the same twenty-five fields back to null. The activity's
 * ButterKnife.bind(this) call in onCreate ends up here, so every field is filled before the rest
 * of that activity touches a view.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import com.torridex.ddop_buyer.R;

/**
 * The generic bound keeps target typed as the activity, so the assignments below reach its
 * package-private fields directly; the binder has to stay in the activity's package for that
 * access to compile.
 */
public class NoValidateCodeSecond$$ViewBinder<T extends com.torridex.ddop_buyer.activity.register.NoValidateCodeSecond> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, and each pair of lines finds a view and then
    // casts it into its field.
    View view;
    // findRequiredView fails with an exception when the id is absent from the source. The quoted
    // description names fields such as mEtName rather than the current field names, and it is only
    // used in that failure message.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    // castView converts the found view to the declared type of the field, here a MyClearEditText.
    // It fails with the same description if the layout holds a view of another type under that id.
    target.nameInput = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_sex_nv, "field 'mNv'");
    target.sexFemaleText = finder.castView(view, R.id.tv_sex_nv, "field 'mNv'");
    view = finder.findRequiredView(source, R.id.tv_sex_nan, "field 'mNan'");
    target.sexMaleText = finder.castView(view, R.id.tv_sex_nan, "field 'mNan'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.phoneInput = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_selectCity, "field 'mEtSelectCity'");
    target.citySelectInput = finder.castView(view, R.id.et_selectCity, "field 'mEtSelectCity'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.addressInput = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_Telephone, "field 'mEtTelephone'");
    target.telephoneInput = finder.castView(view, R.id.et_Telephone, "field 'mEtTelephone'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'mEtIdcard'");
    target.idCardInput = finder.castView(view, R.id.et_idcard, "field 'mEtIdcard'");
    view = finder.findRequiredView(source, R.id.bussinesscard, "field 'mEtbussinesscard'");
    target.businessCardInput = finder.castView(view, R.id.bussinesscard, "field 'mEtbussinesscard'");
    view = finder.findRequiredView(source, R.id.et_BusinessState, "field 'mEtBusinessState'");
    target.businessStateInput = finder.castView(view, R.id.et_BusinessState, "field 'mEtBusinessState'");
    view = finder.findRequiredView(source, R.id.ll_content_root, "field 'mContentRoot'");
    target.contentScrollView = finder.castView(view, R.id.ll_content_root, "field 'mContentRoot'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRoot'");
    target.rootFrame = finder.castView(view, R.id.rl_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLLContent'");
    target.rootLinearLayout = finder.castView(view, R.id.ll_root, "field 'mLLContent'");
    view = finder.findRequiredView(source, R.id.cb_selectmore, "field 'mSelectShopType'");
    target.shopTypeCheckBox = finder.castView(view, R.id.cb_selectmore, "field 'mSelectShopType'");
    view = finder.findRequiredView(source, R.id.lv_showtype, "field 'mShowType'");
    target.shopTypeListView = finder.castView(view, R.id.lv_showtype, "field 'mShowType'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'mTvOtherPlatform'");
    target.otherPlatformText = finder.castView(view, R.id.tv_show_name, "field 'mTvOtherPlatform'");
    view = finder.findRequiredView(source, R.id.iv_add_idcard, "field 'mAddidCard'");
    target.idCardAddImage = finder.castView(view, R.id.iv_add_idcard, "field 'mAddidCard'");
    view = finder.findRequiredView(source, R.id.iv_add_bussinessCard, "field 'mAddBusinessCard'");
    target.businessCardAddImage = finder.castView(view, R.id.iv_add_bussinessCard, "field 'mAddBusinessCard'");
    view = finder.findRequiredView(source, R.id.rg_shop_type, "field 'mSelectType'");
    target.shopTypeRadioGroup = finder.castView(view, R.id.rg_shop_type, "field 'mSelectType'");
    view = finder.findRequiredView(source, R.id.rl_netshop_type, "field 'mNetShopType'");
    target.netShopTypeLayout = finder.castView(view, R.id.rl_netshop_type, "field 'mNetShopType'");
    view = finder.findRequiredView(source, R.id.netshop_name, "field 'mEtOtherPlatformName'");
    target.netShopNameInput = finder.castView(view, R.id.netshop_name, "field 'mEtOtherPlatformName'");
    view = finder.findRequiredView(source, R.id.rl_business, "field 'mBusiness'");
    target.businessLayout = finder.castView(view, R.id.rl_business, "field 'mBusiness'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'");
    target.infoText = finder.castView(view, R.id.tv_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.fl_province_more, "field 'mProvinceContainer'");
    target.provinceMoreContainer = finder.castView(view, R.id.fl_province_more, "field 'mProvinceContainer'");
    view = finder.findRequiredView(source, R.id.et_invitecode, "field 'mInviteCode'");
    target.inviteCodeInput = finder.castView(view, R.id.et_invitecode, "field 'mInviteCode'");
  }

  /**
   * Must clear exactly the fields that bind assigns, so the activity keeps no references to views
   * after the binding is released.
   */
  @Override
  public void unbind(T target) {
    target.nameInput = null;
    target.sexFemaleText = null;
    target.sexMaleText = null;
    target.phoneInput = null;
    target.citySelectInput = null;
    target.addressInput = null;
    target.telephoneInput = null;
    target.idCardInput = null;
    target.businessCardInput = null;
    target.businessStateInput = null;
    target.contentScrollView = null;
    target.rootFrame = null;
    target.rootLinearLayout = null;
    target.shopTypeCheckBox = null;
    target.shopTypeListView = null;
    target.otherPlatformText = null;
    target.idCardAddImage = null;
    target.businessCardAddImage = null;
    target.shopTypeRadioGroup = null;
    target.netShopTypeLayout = null;
    target.netShopNameInput = null;
    target.businessLayout = null;
    target.infoText = null;
    target.provinceMoreContainer = null;
    target.inviteCodeInput = null;
  }
}
