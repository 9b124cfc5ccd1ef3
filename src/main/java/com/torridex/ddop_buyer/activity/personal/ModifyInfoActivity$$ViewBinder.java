/*
 * Binds the views of ModifyInfoActivity's layout into its fields by resource id, and clears those
 * fields again. ButterKnife calls bind with a finder and the source that holds the inflated
 * layout. Each field is looked up and cast to its declared type, in the same order as the fields
 * are declared in the activity. unbind drops all twelve references.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ModifyInfoActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.personal.ModifyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView looks the view up in source and castView converts it to the
   * field's type. A missing id or a view of the wrong type makes binding fail at that step instead
   * of leaving the field null. The quoted text only labels the field in that failure message, so
   * it does not have to match the field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.peiv_nickname, "field 'mNickname'");
    target.nicknameItem = finder.castView(view, R.id.peiv_nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.peiv_name, "field 'mName'");
    target.nameItem = finder.castView(view, R.id.peiv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mMale'");
    target.maleButton = finder.castView(view, R.id.rb_male, "field 'mMale'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'mFemale'");
    target.femaleButton = finder.castView(view, R.id.rb_female, "field 'mFemale'");
    view = finder.findRequiredView(source, R.id.peiv_mobilephone, "field 'mMobilephone'");
    target.mobilePhoneItem = finder.castView(view, R.id.peiv_mobilephone, "field 'mMobilephone'");
    view = finder.findRequiredView(source, R.id.peiv_telephone, "field 'mTelephone'");
    target.telephoneItem = finder.castView(view, R.id.peiv_telephone, "field 'mTelephone'");
    view = finder.findRequiredView(source, R.id.peiv_wechat, "field 'mWechat'");
    target.wechatItem = finder.castView(view, R.id.peiv_wechat, "field 'mWechat'");
    view = finder.findRequiredView(source, R.id.piv_provincecityarea, "field 'mProvincecityarea'");
    target.provinceCityAreaItem = finder.castView(view, R.id.piv_provincecityarea, "field 'mProvincecityarea'");
    view = finder.findRequiredView(source, R.id.peiv_address, "field 'mAddress'");
    target.addressItem = finder.castView(view, R.id.peiv_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.peiv_postcode, "field 'mPostcode'");
    target.postcodeItem = finder.castView(view, R.id.peiv_postcode, "field 'mPostcode'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'mSexRadioGroup'");
    target.sexGroup = finder.castView(view, R.id.rg_sex, "field 'mSexRadioGroup'");
    view = finder.findRequiredView(source, R.id.ll_modify_info_root, "field 'mModifyInfoRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_modify_info_root, "field 'mModifyInfoRoot'");
  }

  /**
   * Sets every field assigned in bind back to null, so the activity stops holding its views. Any
   * use of these fields after this call meets null.
   */
  @Override public void unbind(T target) {
    target.nicknameItem = null;
    target.nameItem = null;
    target.maleButton = null;
    target.femaleButton = null;
    target.mobilePhoneItem = null;
    target.telephoneItem = null;
    target.wechatItem = null;
    target.provinceCityAreaItem = null;
    target.addressItem = null;
    target.postcodeItem = null;
    target.sexGroup = null;
    target.rootLayout = null;
  }
}
