/*
 * Generated ButterKnife binder for RegisterActivity. It looks up the phone input, the code widget,
 * the password input and the register button by id, casts each to its field type and fails with
 * the field's name if a view is missing or of the wrong type.
 */
package com.torridex.ddop_buyer.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.et_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.getvalidate, "field 'getValidate'");
    target.getValidate = finder.castView(view, R.id.getvalidate, "field 'getValidate'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.et_password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.bt_register, "field 'registerButton'");
  }

  @Override public void unbind(T target) {
    // Clears the four fields; bind set no listeners, so nothing else is undone.
    target.phoneEdit = null;
    target.getValidate = null;
    target.passwordEdit = null;
    target.registerButton = null;
  }
}
