/*
 * Attaches the five widgets of the download-record screen to the activity's package-visible
 * fields, and detaches them again. bind looks up each view id through the finder and casts the
 * view to the field's type. The quoted field description goes along with each call so a failed
 * lookup or cast can name the field. unbind sets the same five fields back to null so the activity
 * stops referring to the views.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class DownloadRecordActivity$$ViewBinder<T extends DownloadRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView requires the id to exist in the source layout, so every widget below must
    // be present in the inflated layout before bind is called.
    view = (View) finder.findRequiredView(source, R.id.test_list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.test_list_view, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.test_list_view_frame, "field 'mPtrClassicFramelayout'");
    target.mPtrClassicFramelayout = (PtrClassicFrameLayout) finder.castView(view, R.id.test_list_view_frame, "field 'mPtrClassicFramelayout'");
    view = (View) finder.findRequiredView(source, R.id.cb_downloading_select_all, "field 'mDownloadingSelectAll'");
    target.mDownloadingSelectAll = (CheckBox) finder.castView(view, R.id.cb_downloading_select_all, "field 'mDownloadingSelectAll'");
    view = (View) finder.findRequiredView(source, R.id.tv_downloading_delete, "field 'mDownloadingDelete'");
    target.mDownloadingDelete = (TextView) finder.castView(view, R.id.tv_downloading_delete, "field 'mDownloadingDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_downloading_edit_container, "field 'mDownloadingEditContainer'");
    target.mDownloadingEditContainer = (LinearLayout) finder.castView(view, R.id.ll_downloading_edit_container, "field 'mDownloadingEditContainer'");
  }

  @Override
  public void unbind(T target) {
    // The order of these resets does not matter; each field is simply cleared.
    target.mListView = null;
    target.mPtrClassicFramelayout = null;
    target.mDownloadingSelectAll = null;
    target.mDownloadingDelete = null;
    target.mDownloadingEditContainer = null;
  }
}
