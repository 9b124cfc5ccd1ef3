/*
 * Copies three views from the search result layout into the activity's fields on bind, and clears
 * the same three fields on unbind so the activity no longer holds on to the views.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.view.View;

import com.torridex.ddop_buyer.R;

public class CommoditySearchResultActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.commodity.CommoditySearchResultActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails at bind time instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.pager_content, "field 'mViewPager'");
    target.viewPager = finder.castView(view, R.id.pager_content, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mTab'");
    target.tabLayout = finder.castView(view, R.id.tab_content, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.title_category, "field 'mFrameLayout'");
    target.categoryFrame = finder.castView(view, R.id.title_category, "field 'mFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.categoryFrame = null;
  }
}
