/*
 * Finds the confirm button and the message view of ModifySuccessActivity by id, casts each one and
 * stores it in its field; unbind nulls both again.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ModifySuccessActivity$$ViewBinder<T extends ModifySuccessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a layout without either id fails here before onCreate uses them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_modify_success_confirm, "field 'mModifySuccessConfirm'");
    target.confirmButton = finder.castView(view, R.id.tv_modify_success_confirm, "field 'mModifySuccessConfirm'");
    view = finder.findRequiredView(source, R.id.tv_mention, "field 'mMention'");
    target.mentionView = finder.castView(view, R.id.tv_mention, "field 'mMention'");
  }

  @Override public void unbind(T target) {
    target.confirmButton = null;
    target.mentionView = null;
  }
}
