/*
 * Binds this screen's background image, service-phone text and exit button from the layout onto
 * the activity's fields by view id, and clears those fields again on unbind.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class AccountClose$$ViewBinder<T extends AccountClose> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails here, and the quoted field name says which binding was missing.
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'mServicePhone'");
    target.mServicePhone = finder.castView(view, R.id.tv_service, "field 'mServicePhone'");
    view = finder.findRequiredView(source, R.id.bt_exit, "field 'mExit'");
    target.mExit = finder.castView(view, R.id.bt_exit, "field 'mExit'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to views from the old layout.
    target.mBg = null;
    target.mServicePhone = null;
    target.mExit = null;
  }
}
