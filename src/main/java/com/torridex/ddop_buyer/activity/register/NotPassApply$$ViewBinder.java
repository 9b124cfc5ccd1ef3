/*
 * Looks up each required view of the rejected-application layout by id in the source, casts it and
 * stores it in the matching field of the NotPassApply target; unbind clears those fields again.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class NotPassApply$$ViewBinder<T extends com.torridex.ddop_buyer.activity.register.NotPassApply> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every view listed here
    // must exist in activity_notpassapply or binding throws instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.background = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.tv_error_type, "field 'mErrorType'");
    target.errorType = finder.castView(view, R.id.tv_error_type, "field 'mErrorType'");
    view = finder.findRequiredView(source, R.id.bt_againApply, "field 'mAgainApply'");
    target.againApplyButton = finder.castView(view, R.id.bt_againApply, "field 'mAgainApply'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'mServicePhone'");
    target.servicePhoneView = finder.castView(view, R.id.tv_service, "field 'mServicePhone'");
    view = finder.findRequiredView(source, R.id.bt_exit, "field 'mExit'");
    target.exitButton = finder.castView(view, R.id.bt_exit, "field 'mExit'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views after unbinding.
    target.background = null;
    target.errorType = null;
    target.againApplyButton = null;
    target.servicePhoneView = null;
    target.exitButton = null;
  }
}
