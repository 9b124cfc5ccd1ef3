/*
 * Binds the four views of the system notice detail screen (title, time, content and icon) to
 * fields of SystemNewsDetailActivity. bind finds each view by id in source and casts it to the
 * field's type. findRequiredView fails if an id is missing, so the layout must contain all four
 * views. unbind sets the same fields back to null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class SystemNewsDetailActivity$$ViewBinder<T extends SystemNewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.timeView = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mContent'");
    target.contentView = finder.castView(view, R.id.tv_content, "field 'mContent'");
    view = (View) finder.findRequiredView(source, R.id.iv_notice_icon, "field 'mIcon'");
    target.noticeIcon = finder.castView(view, R.id.iv_notice_icon, "field 'mIcon'");
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.timeView = null;
    target.contentView = null;
    target.noticeIcon = null;
  }
}
