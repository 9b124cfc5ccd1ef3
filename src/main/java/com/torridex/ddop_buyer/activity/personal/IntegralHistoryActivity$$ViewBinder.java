/*
 * Binds the five views of the integral history layout to the fields of IntegralHistoryActivity and
 * sets them to null in unbind.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class IntegralHistoryActivity$$ViewBinder<T extends IntegralHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails at that view. castView
   * then casts each view to its field's type, including the root layout that the activity later
   * uses as a click target.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mConsumeIntegral'");
    target.consumeIntegral = finder.castView(view, R.id.tv_integral, "field 'mConsumeIntegral'");
    view = finder.findRequiredView(source, R.id.pull_integral, "field 'ptrClassicFrameLayout'");
    target.ptrFrame = finder.castView(view, R.id.pull_integral, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.rv_integral, "field 'mRecycleView'");
    target.recyclerView = finder.castView(view, R.id.rv_integral, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rl_integral_root, "field 'mIntegralRoot'");
    target.root = finder.castView(view, R.id.rl_integral_root, "field 'mIntegralRoot'");
    // Uses the same tv_noGoods id as the empty hint on the detail screen.
    view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoData'");
    target.noData = finder.castView(view, R.id.tv_noGoods, "field 'mNoData'");
  }

  /**
   * After unbind these fields are null, which is why showEmptyView checks noData.
   */
  @Override public void unbind(T target) {
    target.consumeIntegral = null;
    target.ptrFrame = null;
    target.recyclerView = null;
    target.root = null;
    target.noData = null;
  }
}
