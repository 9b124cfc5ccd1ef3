/*
 * Wires the three views of the category screen into the activity's fields after its layout is
 * inflated, and clears them again on unbind. Each lookup uses findRequiredView, so a layout
 * lacking any of these ids fails at bind time with the quoted field text in the message instead of
 * leaving a null field.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.CustomGridView;

public class CommodityCategoryActivity$$ViewBinder<T extends CommodityCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_one_level_category, "field 'mOneLevelListView'");
    target.oneLevelListView = finder.castView(view, R.id.lv_one_level_category, "field 'mOneLevelListView'");
    view = finder.findRequiredView(source, R.id.gv_two_level_category, "field 'mTwoLevelGridView'");
    target.twoLevelGridView = finder.castView(view, R.id.gv_two_level_category, "field 'mTwoLevelGridView'");
    view = finder.findRequiredView(source, R.id.title_category, "field 'mFrameLayout'");
    target.titleFrame = finder.castView(view, R.id.title_category, "field 'mFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.oneLevelListView = null;
    target.twoLevelGridView = null;
    target.titleFrame = null;
  }
}
