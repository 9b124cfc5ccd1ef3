/*
 * Connects the fragment's list, progress bar and reload text fields to views looked up by id in
 * the inflated layout, and clears them again. bind finds each required view in source and casts it
 * to the field's type. unbind sets the same three fields to null, so code that runs after the view
 * is gone sees null.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MerchantMenuFragment$$ViewBinder<T extends MerchantMenuFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The quoted string only names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.menu_listview, "field 'mMenuListView'");
    target.menuListView = finder.castView(view, R.id.menu_listview, "field 'mMenuListView'");
    view = finder.findRequiredView(source, R.id.pb_merchant, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.pb_merchant, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'mReload'");
    target.reloadView = finder.castView(view, R.id.tv_reload, "field 'mReload'");
  }

  @Override public void unbind(T target) {
    target.menuListView = null;
    target.progressBar = null;
    target.reloadView = null;
  }
}
