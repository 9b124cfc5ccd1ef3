/*
 * Attaches the four views of the general-settings screen to the activity's fields through the
 * finder, casting each to its field type. unbind clears the same four fields. The cache row,
 * version row, version-mention text and version-name text are all required in the layout.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class GeneralActivity$$ViewBinder<T extends GeneralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.piv_clear_cache, "field 'mClearCache'");
    target.mClearCache = (PersonalItemView) finder.castView(view, R.id.piv_clear_cache, "field 'mClearCache'");
    view = (View) finder.findRequiredView(source, R.id.rl_version, "field 'mVersion'");
    target.mVersion = (RelativeLayout) finder.castView(view, R.id.rl_version, "field 'mVersion'");
    view = (View) finder.findRequiredView(source, R.id.ect_version_mention, "field 'mVersionMention'");
    target.mVersionMention = (TextView) finder.castView(view, R.id.ect_version_mention, "field 'mVersionMention'");
    // The tv_des view becomes mVersionName, which the activity fills with the app's version name.
    view = (View) finder.findRequiredView(source, R.id.tv_des, "field 'mVersionName'");
    target.mVersionName = (TextView) finder.castView(view, R.id.tv_des, "field 'mVersionName'");
  }

  @Override
  public void unbind(T target) {
    // Each of the four fields bound above is reset to null here.
    target.mClearCache = null;
    target.mVersion = null;
    target.mVersionMention = null;
    target.mVersionName = null;
  }
}
