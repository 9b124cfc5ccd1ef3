/*
 * Binds the seven view fields of AboutUsActivity, or of a subclass, to views in a layout by id,
 * and clears them again. bind looks up each id in source through the ButterKnife finder and casts
 * the view to the field's type; unbind sets the same fields back to null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
   /**
    * findRequiredView throws if an id is absent from source, and castView throws if the view has
    * another type, so the layout must contain all seven ids. The quoted field text only feeds
    * those error messages.
    */
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.logo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_us_logo, "field 'mLogo'"), R.id.iv_us_logo, "field 'mLogo'");
      target.companyName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_us_companyname, "field 'mCompanyname'"), R.id.tv_us_companyname, "field 'mCompanyname'");
      target.version = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_us_version, "field 'mVersion'"), R.id.tv_us_version, "field 'mVersion'");
      target.introduce = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_us_introduce, "field 'mIntroduce'"), R.id.tv_us_introduce, "field 'mIntroduce'");
      target.guider = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_us_guider, "field 'mUsGuider'"), R.id.tv_us_guider, "field 'mUsGuider'");
      target.rule = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_us_rule, "field 'mUsRule'"), R.id.tv_us_rule, "field 'mUsRule'");
      target.hotLine = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hot_line, "field 'mHotLine'"), R.id.hot_line, "field 'mHotLine'");
   }

   @Override
   public void unbind(T target) {
      target.logo = null;
      target.companyName = null;
      target.version = null;
      target.introduce = null;
      target.guider = null;
      target.rule = null;
      target.hotLine = null;
   }
}
