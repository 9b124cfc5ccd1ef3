/*
 * Fills the three view fields that CommodityMenuFragment marks with @Bind by looking up each id in
 * the inflated source view and casting it to the field's type. CommodityMenuFragment.onCreateView
 * runs bind through ButterKnife.bind, and the fields must be filled before initViews uses them.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class CommodityMenuFragment$$ViewBinder<T extends CommodityMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string if the layout lacks
    // this id, so a layout without one of these three ids fails at bind time.
    view = finder.findRequiredView(source, R.id.menu_listview, "field 'mMenuListView'");
    target.menuListView = finder.castView(view, R.id.menu_listview, "field 'mMenuListView'");
    view = finder.findRequiredView(source, R.id.pb_merchant, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.pb_merchant, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'mReload'");
    target.reloadText = finder.castView(view, R.id.tv_reload, "field 'mReload'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which hideLoading and showReloadView check for.
    target.menuListView = null;
    target.progressBar = null;
    target.reloadText = null;
  }
}
