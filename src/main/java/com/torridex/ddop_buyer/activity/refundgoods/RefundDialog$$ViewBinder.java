/*
 * Binds RefundDialog's title and body views from its inflated layout, and makes the close view
 * call onCloseClick. unbind clears the two view fields, while the click listener stays on the
 * close view.
 */
package com.torridex.ddop_buyer.activity.refundgoods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torridex.ddop_buyer.R;

public class RefundDialog$$ViewBinder<T extends RefundDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_baseframe_title, "field 'mTitle'");
    target.titleView = finder.castView(view, R.id.tv_baseframe_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fl_baseframe_body, "field 'mVgDialogBody'");
    target.bodyContainer = finder.castView(view, R.id.fl_baseframe_body, "field 'mVgDialogBody'");
    view = finder.findRequiredView(source, R.id.tv_baseframe_close, "method 'actionCloseDialog'");
    // ButterKnife's debouncing listener ignores clicks that follow one another too quickly, so a
    // double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.bodyContainer = null;
  }
}
