/*
 * Connects the shopping cart fragment's annotated view fields to the views in its inflated layout,
 * and releases them again. bind fills six fields from the source view, and unbind sets the same
 * six fields back to null.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ShoppingCartFragment$$ViewBinder<T extends com.torridex.ddop_buyer.fragment.ShoppingCartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source. findRequiredView fails with the quoted description if
   * the id is absent, so a layout missing any of these views cannot be bound. castView converts
   * the view to the field's declared type.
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
    target.countMoney = finder.castView(view, R.id.tvCountMoney, "field 'tvCountMoney'");
    view = finder.findRequiredView(source, R.id.btnSettle, "field 'btnSettle'");
    target.settleButton = finder.castView(view, R.id.btnSettle, "field 'btnSettle'");
    view = finder.findRequiredView(source, R.id.tv_to_choose, "field 'tv_to_choose'");
    target.toChooseText = finder.castView(view, R.id.tv_to_choose, "field 'tv_to_choose'");
  }

  /**
   * After this, code that still holds the target must null-check these fields before it uses them.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.expandableListView = null;
    target.selectAllCheckbox = null;
    target.countMoney = null;
    target.settleButton = null;
    target.toChooseText = null;
  }
}
