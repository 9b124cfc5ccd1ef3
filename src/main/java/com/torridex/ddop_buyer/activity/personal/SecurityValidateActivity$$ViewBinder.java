/*
 * Generated ButterKnife binder for SecurityValidateActivity. It looks up the phone text, the code
 * widget and the next button by id, casts each to its field type and throws naming the field if a
 * view is missing or of the wrong type.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SecurityValidateActivity$$ViewBinder<T extends SecurityValidateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_validate_phone, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.tv_validate_phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.getvalidate, "field 'getValidate'");
    target.getValidate = finder.castView(view, R.id.getvalidate, "field 'getValidate'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.tv_next, "field 'nextButton'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields only; bind attached no listeners.
    target.phoneView = null;
    target.getValidate = null;
    target.nextButton = null;
  }
}
