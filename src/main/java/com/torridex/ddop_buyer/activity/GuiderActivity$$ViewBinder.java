/*
 * Wires GuiderActivity's viewPager and indicator fields to their layout views by id, casting each
 * view to its field's type; unbind clears both fields again.
 */
package com.torridex.ddop_buyer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class GuiderActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.GuiderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field, if the id is absent from the source.
    view = (View) finder.findRequiredView(source, R.id.guide_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.guide_viewPager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.guide_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.guide_indicator, "field 'indicator'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
