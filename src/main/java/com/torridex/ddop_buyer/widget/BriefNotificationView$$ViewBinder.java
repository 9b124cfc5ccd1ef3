/*
 * ButterKnife binder for BriefNotificationView: bind looks up the name text and the red point by
 * id in the source and stores them in the target's fields, and unbind clears both fields.
 */
package com.torridex.ddop_buyer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class BriefNotificationView$$ViewBinder<T extends BriefNotificationView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without either view cannot be bound.
    target.mBriefName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_brief_name, "field 'mBriefName'"), R.id.tv_brief_name, "field 'mBriefName'");
    target.mRedPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point, "field 'mRedPoint'"), R.id.iv_red_point, "field 'mRedPoint'");
  }

  @Override
  public void unbind(T target) {
    target.mBriefName = null;
    target.mRedPoint = null;
  }
}
