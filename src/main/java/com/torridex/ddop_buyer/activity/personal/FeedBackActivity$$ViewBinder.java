/*
 * Assigns FeedBackActivity's hot line text and call button from the layout by id. If either id is
 * missing or has the wrong view type, bind fails with the field's name. unbind clears both fields,
 * so the activity stops holding the views.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_feedback_hot_line, "field 'hotLine'");
    target.hotLine = finder.castView(view, R.id.tv_feedback_hot_line, "field 'hotLine'");
    view = finder.findRequiredView(source, R.id.tv_feedback_call, "field 'callButton'");
    target.callButton = finder.castView(view, R.id.tv_feedback_call, "field 'callButton'");
  }

  @Override
  public void unbind(T target) {
    target.hotLine = null;
    target.callButton = null;
  }
}
