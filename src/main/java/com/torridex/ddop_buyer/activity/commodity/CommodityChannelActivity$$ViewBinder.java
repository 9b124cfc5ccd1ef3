/*
 * Binds the channel screen's pager, tab strip, search bar and sliding menu from the inflated
 * layout into the activity's package-visible fields, then nulls all four on unbind.
 * findRequiredView throws when an id is absent and names the quoted field, so the layout and the
 * activity must keep these four ids in step.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.ChannelSearchBar;
import com.torridex.ddop_buyer.widget.CustomSlidingMenu;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

public class CommodityChannelActivity$$ViewBinder<T extends CommodityChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_content, "field 'mPager'");
    target.viewPager = finder.castView(view, R.id.pager_content, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mTab'");
    target.tabLayout = finder.castView(view, R.id.tab_content, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.hsb_channel, "field 'mSearchBar'");
    target.searchBar = finder.castView(view, R.id.hsb_channel, "field 'mSearchBar'");
    view = finder.findRequiredView(source, R.id.slidingmenu, "field 'mSlidingMenu'");
    target.slidingMenu = finder.castView(view, R.id.slidingmenu, "field 'mSlidingMenu'");
  }

  /**
   * Clearing these references lets the views be released once the activity stops using them.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.searchBar = null;
    target.slidingMenu = null;
  }
}
