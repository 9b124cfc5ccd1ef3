/*
 * Connects the shopping-cart activity to its layout: bind looks up eight views in the inflated
 * source and assigns each one to a package-visible field of the target, and unbind sets the same
 * eight fields back to null. bind must run after the layout is set on the source and before any
 * field is used, and nothing may touch the fields after unbind.
 */
package com.torridex.ddop_buyer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ShoppingCarActivity$$ViewBinder<T extends ShoppingCarActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from the
   * layout, so binding stops at the first absent view; castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'listView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.select_all_checkbox, "field 'select_all_checkbox'");
    target.selectAllCheckbox = finder.castView(view, R.id.select_all_checkbox, "field 'select_all_checkbox'");
    view = finder.findRequiredView(source, R.id.tvCountMoney, "field 'tvCountMoney'");
    target.countMoneyText = finder.castView(view, R.id.tvCountMoney, "field 'tvCountMoney'");
    view = finder.findRequiredView(source, R.id.btnSettle, "field 'btnSettle'");
    target.settleButton = finder.castView(view, R.id.btnSettle, "field 'btnSettle'");
    view = finder.findRequiredView(source, R.id.tv_to_choose, "field 'tv_to_choose'");
    target.toChooseText = finder.castView(view, R.id.tv_to_choose, "field 'tv_to_choose'");
    view = finder.findRequiredView(source, R.id.linear_layout_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.linear_layout_empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.rlBottomBar, "field 'rlBottomBar'");
    target.bottomBar = finder.castView(view, R.id.rlBottomBar, "field 'rlBottomBar'");
  }

  /**
   * Dropping the references lets the views be released with the layout; ButterKnife.unbind in the
   * activity's onDestroy leads here.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.expandableListView = null;
    target.selectAllCheckbox = null;
    target.countMoneyText = null;
    target.settleButton = null;
    target.toChooseText = null;
    target.emptyView = null;
    target.bottomBar = null;
  }
}
