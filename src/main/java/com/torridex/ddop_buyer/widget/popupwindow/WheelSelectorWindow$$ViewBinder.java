/*
 * Binds WheelSelectorWindow's wheel view and its two button clicks from an inflated layout.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torridex.ddop_buyer.R;

// Generated code from Butter Knife. Do not modify!
public class WheelSelectorWindow$$ViewBinder<T extends WheelSelectorWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the view is missing, so the layout must contain these
    // ids.
    view = finder.findRequiredView(source, R.id.j_optionspicker, "field 'mWheelView'");
    target.wheelView = finder.castView(view, R.id.j_optionspicker, "field 'mWheelView'");
    view = finder.findRequiredView(source, R.id.j_btnSubmit, "method 'submit'");
    // Submit and cancel go through a debouncing listener, which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.j_btnCancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  /**
   * Unbinding clears only the wheel field; the button listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.wheelView = null;
  }
}
