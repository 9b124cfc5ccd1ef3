/*
 * ButterKnife binder for SearchActivity: bind looks up the head layout in the given source and
 * stores it in layoutHead, and unbind sets that field back to null.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent, so a completed bind always leaves layoutHead
    // set.
    target.layoutHead = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.searchgm_activity_layouthead, "field 'mLayoutHead'"), R.id.searchgm_activity_layouthead, "field 'mLayoutHead'");
  }

  @Override public void unbind(T target) {
    target.layoutHead = null;
  }
}
