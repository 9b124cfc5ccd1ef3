/*
 * Finds the twelve views of the downloaded-pictures screen by id in the given source and stores
 * them into the fragment's fields, casting each to the field's type. unbind nulls the same twelve
 * fields. A missing id makes binding fail, and the quoted names appear only in that failure text.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class AlreadyDownloadFragment$$ViewBinder<T extends com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires the view to exist and then casts it to the type of the target
    // field.
    view = finder.findRequiredView(source, R.id.tv_download_title, "field 'mDownloadTitle'");
    target.titleView = finder.castView(view, R.id.tv_download_title, "field 'mDownloadTitle'");
    view = finder.findRequiredView(source, R.id.tv_download_count, "field 'mDownloadCount'");
    target.countView = finder.castView(view, R.id.tv_download_count, "field 'mDownloadCount'");
    view = finder.findRequiredView(source, R.id.tv_download_edit, "field 'mDownloadEdit'");
    target.editView = finder.castView(view, R.id.tv_download_edit, "field 'mDownloadEdit'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.listView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_download_level, "field 'mCurrentLevel'");
    target.levelView = finder.castView(view, R.id.tv_download_level, "field 'mCurrentLevel'");
    view = finder.findRequiredView(source, R.id.tv_download_rest_times, "field 'mDownloadRestTimes'");
    target.restTimesView = finder.castView(view, R.id.tv_download_rest_times, "field 'mDownloadRestTimes'");
    view = finder.findRequiredView(source, R.id.tv_download_mention, "field 'mDownloadMention'");
    target.mentionView = finder.castView(view, R.id.tv_download_mention, "field 'mDownloadMention'");
    view = finder.findRequiredView(source, R.id.tv_download_mention2, "field 'mDownloadMention2'");
    target.mention2View = finder.castView(view, R.id.tv_download_mention2, "field 'mDownloadMention2'");
    view = finder.findRequiredView(source, R.id.tv_download_mention3, "field 'mDownloadMention3'");
    target.mention3View = finder.castView(view, R.id.tv_download_mention3, "field 'mDownloadMention3'");
    view = finder.findRequiredView(source, R.id.ll_download_header, "field 'llDownloadHeader'");
    target.headerLayout = finder.castView(view, R.id.ll_download_header, "field 'llDownloadHeader'");
    view = finder.findRequiredView(source, R.id.v_download_divider, "field 'vDownloadDivider'");
    // The divider field is a plain View, so the found view is stored without a cast.
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.neverdownload, "field 'mNeverdownloadContainer'");
    target.neverDownloadLayout = finder.castView(view, R.id.neverdownload, "field 'mNeverdownloadContainer'");
  }

  /**
   * Clears every reference set in bind so the fragment holds no views after its view is gone.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.countView = null;
    target.editView = null;
    target.listView = null;
    target.levelView = null;
    target.restTimesView = null;
    target.mentionView = null;
    target.mention2View = null;
    target.mention3View = null;
    target.headerLayout = null;
    target.dividerView = null;
    target.neverDownloadLayout = null;
  }
}
