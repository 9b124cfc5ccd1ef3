/*
 * ButterKnife binder for SearchPrepareDialogFragment: bind fetches the required search container
 * and history list from the given source into the fragment's fields, and unbind clears both so the
 * fragment holds no views afterwards.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SearchPrepareDialogFragment$$ViewBinder<T extends SearchPrepareDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.layoutSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dialogsearchgm_search, "field 'mLayoutSearch'"), R.id.ll_dialogsearchgm_search, "field 'mLayoutSearch'");
    target.historyList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.ll_searchgm_history, "field 'mLvHistSearch'"), R.id.ll_searchgm_history, "field 'mLvHistSearch'");
  }

  @Override public void unbind(T target) {
    target.layoutSearch = null;
    target.historyList = null;
  }
}
