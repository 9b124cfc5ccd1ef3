/*
 * Looks up the single required enter-app button by id, casts it and stores it in PassApply's
 * field; unbind clears that field again.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class PassApply$$ViewBinder<T extends com.torridex.ddop_buyer.activity.register.PassApply> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails if activity_passapply has no bt_enterApp view.
    view = finder.findRequiredView(source, R.id.bt_enterApp, "field 'mEnterApp'");
    target.enterAppButton = finder.castView(view, R.id.bt_enterApp, "field 'mEnterApp'");
  }

  @Override public void unbind(T target) {
    target.enterAppButton = null;
  }
}
