/*
 * Binds CommodityFragment's three view fields to views found in a layout source, and clears them
 * again. bind looks up each id as a required view and then casts it to the field's declared type;
 * unbind sets the same three fields back to null. The fields are therefore usable only between a
 * bind and the matching unbind.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.HomeSearchBar;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

public class CommodityFragment$$ViewBinder<T extends CommodityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, so a layout lacking
    // any of these three ids stops binding.
    view = finder.findRequiredView(source, R.id.tab_content, "field 'tab_content'");
    target.tabLayout = finder.castView(view, R.id.tab_content, "field 'tab_content'");
    view = finder.findRequiredView(source, R.id.pager_content, "field 'pager_content'");
    target.pager = finder.castView(view, R.id.pager_content, "field 'pager_content'");
    view = finder.findRequiredView(source, R.id.hsb_commodity, "field 'mHomeSearchBar'");
    target.searchBar = finder.castView(view, R.id.hsb_commodity, "field 'mHomeSearchBar'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.pager = null;
    target.searchBar = null;
  }
}
