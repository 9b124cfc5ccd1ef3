/*
 * Binds the six views of the integral detail layout to the fields of IntegralDetailActivity, and
 * clears those fields again on unbind.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * For each view, findRequiredView looks the id up in source and fails with an error naming the
 * quoted field if the id is absent. castView then casts the view to the target field's declared
 * type, so a layout missing any of these ids stops bind at that view.
 */
public class IntegralDetailActivity$$ViewBinder<T extends IntegralDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_Integral_detail_title, "field 'mIntegralTitle'");
    target.integralTitle = finder.castView(view, R.id.tv_Integral_detail_title, "field 'mIntegralTitle'");
    view = finder.findRequiredView(source, R.id.tv_integralNo, "field 'mConsumeIntegral'");
    target.consumeIntegral = finder.castView(view, R.id.tv_integralNo, "field 'mConsumeIntegral'");
    view = finder.findRequiredView(source, R.id.pull_integral_detail, "field 'ptrClassicFrameLayout'");
    target.ptrFrame = finder.castView(view, R.id.pull_integral_detail, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.rv_integral_detail, "field 'mRecycleView'");
    target.recyclerView = finder.castView(view, R.id.rv_integral_detail, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rl_integral_detail_root, "field 'mRoot'");
    target.root = finder.castView(view, R.id.rl_integral_detail_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoData'");
    target.noData = finder.castView(view, R.id.tv_noGoods, "field 'mNoData'");
  }

  /**
   * Sets every bound field back to null so the activity holds no view references. Any use of these
   * fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.integralTitle = null;
    target.consumeIntegral = null;
    target.ptrFrame = null;
    target.recyclerView = null;
    target.root = null;
    target.noData = null;
  }
}
