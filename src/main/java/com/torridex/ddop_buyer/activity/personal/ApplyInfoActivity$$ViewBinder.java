/*
 * Binds the nine PersonalItemView rows of ApplyInfoActivity to views in a layout by id and clears
 * them in unbind. Each bind line looks up one id in source with findRequiredView and casts the
 * view with castView.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class ApplyInfoActivity$$ViewBinder<T extends ApplyInfoActivity> implements ButterKnife.ViewBinder<T> {
   /**
    * Both finder calls throw when the id is absent from source or the view is not a
    * PersonalItemView, so the layout must contain all nine ids. The quoted field text is used only
    * in those exception messages. Binding stops at the first failure and leaves the later fields
    * unset.
    */
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.name = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_name, "field 'mName'"), R.id.piv_name, "field 'mName'");
      target.mobilephone = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_mobilephone, "field 'mMobilephone'"), R.id.piv_mobilephone, "field 'mMobilephone'");
      target.district = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_district, "field 'mDistrict'"), R.id.piv_district, "field 'mDistrict'");
      target.address = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_address, "field 'mAddress'"), R.id.piv_address, "field 'mAddress'");
      target.telephone = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_telephone, "field 'mTelephone'"), R.id.piv_telephone, "field 'mTelephone'");
      target.identification = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_identification, "field 'mIdentification'"), R.id.piv_identification, "field 'mIdentification'");
      target.license = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_license, "field 'mLicense'"), R.id.piv_license, "field 'mLicense'");
      target.tradingStatus = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_trading_status, "field 'mTradingStatus'"), R.id.piv_trading_status, "field 'mTradingStatus'");
      target.applyStatus = (PersonalItemView) finder.castView((View) finder.findRequiredView(source, R.id.piv_apply_status, "field 'mApplyStatus'"), R.id.piv_apply_status, "field 'mApplyStatus'");
   }

   /**
    * Sets all nine fields back to null; any setDescription call through them afterwards throws
    * NullPointerException.
    */
   @Override
   public void unbind(T target) {
      target.name = null;
      target.mobilephone = null;
      target.district = null;
      target.address = null;
      target.telephone = null;
      target.identification = null;
      target.license = null;
      target.tradingStatus = null;
      target.applyStatus = null;
   }
}
