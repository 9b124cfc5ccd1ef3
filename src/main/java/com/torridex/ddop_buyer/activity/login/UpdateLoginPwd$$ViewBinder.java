/*
 * Connects the views of an UpdateLoginPwd screen to the matching fields of the target. bind looks
 * up each id in source through the finder, casts the view to the field's type and stores it.
 * unbind clears the same eight fields. A required lookup fails instead of yielding null when an id
 * is absent, and the quoted text names the field in that failure message. bind must run after the
 * layout is set, because every lookup reads the view tree of source.
 */
package com.torridex.ddop_buyer.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class UpdateLoginPwd$$ViewBinder<T extends UpdateLoginPwd> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of the eight lookups does not matter, but every id must exist in the layout or
   * binding stops at the first missing one.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBg'");
    target.bgImage = finder.castView(view, R.id.iv_bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.et_newPassword, "field 'mNewPassword'");
    target.newPasswordInput = finder.castView(view, R.id.et_newPassword, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.et_newPasswordAgain, "field 'mNewPasswordAgain'");
    target.newPasswordAgainInput = finder.castView(view, R.id.et_newPasswordAgain, "field 'mNewPasswordAgain'");
    view = finder.findRequiredView(source, R.id.cb_showpassword, "field 'mShowpassword'");
    target.showPasswordCheckBox = finder.castView(view, R.id.cb_showpassword, "field 'mShowpassword'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'mSubmit'");
    target.submitButton = finder.castView(view, R.id.bt_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mContentRoot'");
    target.contentRoot = finder.castView(view, R.id.rl_content, "field 'mContentRoot'");
    view = finder.findRequiredView(source, R.id.rl_Root, "field 'mRoot'");
    target.rootLayout = finder.castView(view, R.id.rl_Root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.sv_scroll, "field 'mScrollView'");
    target.scrollView = finder.castView(view, R.id.sv_scroll, "field 'mScrollView'");
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no view references after
   * teardown.
   */
  @Override public void unbind(T target) {
    target.bgImage = null;
    target.newPasswordInput = null;
    target.newPasswordAgainInput = null;
    target.showPasswordCheckBox = null;
    target.submitButton = null;
    target.contentRoot = null;
    target.rootLayout = null;
    target.scrollView = null;
  }
}
