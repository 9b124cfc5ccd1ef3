/*
 * Looks up the four login screen views by id in the given source, casts each one to its field type
 * and stores it on the target LoginActivity; unbind clears the same fields. findRequiredView fails
 * with an error naming the field when a view is missing.
 */
package com.torridex.ddop_buyer.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_bg, "field 'mBg'");
    target.bgImage = (ImageView) finder.castView(view, R.id.iv_login_bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.login, "field 'mBt_login'");
    target.loginButton = (Button) finder.castView(view, R.id.login, "field 'mBt_login'");
    view = finder.findRequiredView(source, R.id.rl_login, "field 'mRlLogin'");
    target.loginLayout = (RelativeLayout) finder.castView(view, R.id.rl_login, "field 'mRlLogin'");
    view = finder.findRequiredView(source, R.id.login_root, "field 'mRoot'");
    target.rootLayout = (RelativeLayout) finder.castView(view, R.id.login_root, "field 'mRoot'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields means the activity stops holding the views after unbind.
    target.bgImage = null;
    target.loginButton = null;
    target.loginLayout = null;
    target.rootLayout = null;
  }
}
