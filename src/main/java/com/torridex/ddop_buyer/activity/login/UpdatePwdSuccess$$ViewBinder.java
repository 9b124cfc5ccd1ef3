package com.torridex.ddop_buyer.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class UpdatePwdSuccess$$ViewBinder<T extends UpdatePwdSuccess> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no bt_changeSuccess view.
    view = finder.findRequiredView(source, R.id.bt_changeSuccess, "field 'mChangeSuccess'");
    target.successButton = finder.castView(view, R.id.bt_changeSuccess, "field 'mChangeSuccess'");
  }

  /**
   * Releases the button reference set in bind.
   */
  @Override public void unbind(T target) {
    target.successButton = null;
  }
}
