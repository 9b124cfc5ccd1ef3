package com.torridex.ddop_buyer.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.merchantPoint = finder.findRequiredView(source, R.id.v_merchant, "field 'mMerchantPoint'");
    target.commodityPoint = finder.findRequiredView(source, R.id.v_commodity, "field 'mCommodityPoint'");
    target.dingdongPoint = finder.findRequiredView(source, R.id.v_dingdong, "field 'mDingdongPoint'");
    target.circlePoint = finder.findRequiredView(source, R.id.v_circle, "field 'mCirclePoint'");
    target.ownerPoint = finder.findRequiredView(source, R.id.v_owner, "field 'mOwnerPoint'");
    view = finder.findRequiredView(source, R.id.rb_merchant, "field 'mMerchant'");
    target.merchantRadio = finder.castView(view, R.id.rb_merchant, "field 'mMerchant'");
    view = finder.findRequiredView(source, R.id.rb_commodity, "field 'mCommodity'");
    target.commodityRadio = finder.castView(view, R.id.rb_commodity, "field 'mCommodity'");
    view = finder.findRequiredView(source, R.id.rb_owner, "field 'mOwner'");
    target.ownerRadio = finder.castView(view, R.id.rb_owner, "field 'mOwner'");
    view = finder.findRequiredView(source, R.id.rg_main, "field 'mRadioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_main, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mRadioGroupContainer'");
    target.radioGroupContainer = finder.castView(view, R.id.fl_container, "field 'mRadioGroupContainer'");
    view = finder.findRequiredView(source, R.id.rb_dingdong, "field 'mDingDong'");
    target.dingdongRadio = finder.castView(view, R.id.rb_dingdong, "field 'mDingDong'");
    view = finder.findRequiredView(source, R.id.rb_dingdongcircle, "field 'mDingDongCircle'");
    target.dingdongCircleRadio = finder.castView(view, R.id.rb_dingdongcircle, "field 'mDingDongCircle'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.container = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.slidingmenu, "field 'mSlidingMenu'");
    target.slidingMenu = finder.castView(view, R.id.slidingmenu, "field 'mSlidingMenu'");
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenuContainer'");
    target.menuContainer = finder.castView(view, R.id.menu, "field 'mMenuContainer'");
  }

  /**
   * This clears every bound view reference so the views can be released with the activity.
   */
  @Override public void unbind(T target) {
    target.merchantPoint = null;
    target.commodityPoint = null;
    target.dingdongPoint = null;
    target.circlePoint = null;
    target.ownerPoint = null;
    target.merchantRadio = null;
    target.commodityRadio = null;
    target.ownerRadio = null;
    target.radioGroup = null;
    target.radioGroupContainer = null;
    target.dingdongRadio = null;
    target.dingdongCircleRadio = null;
    target.container = null;
    target.slidingMenu = null;
    target.menuContainer = null;
  }
}
