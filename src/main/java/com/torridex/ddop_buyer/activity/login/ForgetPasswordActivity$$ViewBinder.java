/*
 * Finds the phone field, code button and next button of ForgetPasswordActivity by id and assigns
 * them to its @Bind fields. If an id is missing or a view has the wrong type, bind fails with an
 * error naming the field.
 */
package com.torridex.ddop_buyer.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.et_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.getvalidate, "field 'getValidate'");
    target.getValidate = finder.castView(view, R.id.getvalidate, "field 'getValidate'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.bt_next, "field 'nextButton'");
  }

  /**
   * Clears the three fields, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.phoneEdit = null;
    target.getValidate = null;
    target.nextButton = null;
  }
}
