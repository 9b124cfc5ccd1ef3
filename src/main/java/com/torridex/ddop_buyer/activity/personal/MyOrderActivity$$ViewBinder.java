/*
 * Binds the five views of the order list screen onto the activity's fields and clears them again.
 * bind must run after the layout is set, since it looks up each id in the given source and stores
 * the cast view in the matching field; unbind nulls the same five fields so the activity no longer
 * holds the views.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so binding stops
    // at the first missing view.
    view = finder.findRequiredView(source, R.id.stl_my_order, "field 'mTabLayout'");
    target.tabLayout = finder.castView(view, R.id.stl_my_order, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_my_order, "field 'mViewPager'");
    target.viewPager = finder.castView(view, R.id.vp_my_order, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.contentLayout = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.rel_EmptyView, "field 'rel_EmptyView'");
    target.emptyView = finder.castView(view, R.id.rel_EmptyView, "field 'rel_EmptyView'");
    view = finder.findRequiredView(source, R.id.tv_to_choose, "field 'tv_to_choose'");
    target.chooseButton = finder.castView(view, R.id.tv_to_choose, "field 'tv_to_choose'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.contentLayout = null;
    target.emptyView = null;
    target.chooseButton = null;
  }
}
