/*
 * Binds the fragment's tab strip and pager fields to views found by id in the inflated layout, and
 * clears both fields on unbind. ButterKnife's findRequiredView throws with the quoted field text
 * if an id is missing.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public  class GoodSearchResultFragment$$ViewBinder<T extends GoodSearchResultFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_content, "field 'tab_content'");
    // castView casts the found view to the field's declared type.
    target.tabLayout = finder.castView(view, R.id.tab_content, "field 'tab_content'");
    view = finder.findRequiredView(source, R.id.pager_content, "field 'pager_content'");
    target.viewPager = finder.castView(view, R.id.pager_content, "field 'pager_content'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
