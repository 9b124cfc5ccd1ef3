/*
 * Binds the downloading fragment's header, list and empty-state views. bind looks up each required
 * view by resource id through ButterKnife's Finder, casts it to the declared widget type and
 * stores it in the fragment's package-visible field. unbind sets the same ten fields back to null.
 * bind must run before the fragment touches any of these fields.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * The type parameter lets one binder fill a DownloadingFragment or any subclass through the same
 * fields.
 */
public class DownloadingFragment$$ViewBinder<T extends DownloadingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field text is the description ButterKnife reports when a required view is
        // missing from the layout, so every id used here must exist in the inflated view.
        target.mDownloadTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_title, "field 'mDownloadTitle'"), R.id.tv_download_title, "field 'mDownloadTitle'"));
        target.mDownloadCount = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_count, "field 'mDownloadCount'"), R.id.tv_download_count, "field 'mDownloadCount'"));
        // The text view with id tv_download_edit becomes mDownloadCancel, while the image view
        // iv_download_edit becomes mDownloadEdit; the fragment's click handler switches on these
        // same ids.
        target.mDownloadCancel = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_edit, "field 'mDownloadCancel'"), R.id.tv_download_edit, "field 'mDownloadCancel'"));
        target.mDownloadEdit = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_download_edit, "field 'mDownloadEdit'"), R.id.iv_download_edit, "field 'mDownloadEdit'"));
        target.mGoHistory = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_go_history, "field 'mGoHistory'"), R.id.tv_download_go_history, "field 'mGoHistory'"));
        // The list view is what onDownloadProgress searches by tag, so it must be bound before any
        // callback arrives.
        target.mListView = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'"));
        // Two separate containers: the neverdownloading view fills mNoDataContainer and the
        // neverdownload view fills mNeverdownloadContainer.
        target.mNoDataContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.neverdownloading, "field 'mNoDataContainer'"), R.id.neverdownloading, "field 'mNoDataContainer'"));
        target.mNeverdownloadContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.neverdownload, "field 'mNeverdownloadContainer'"), R.id.neverdownload, "field 'mNeverdownloadContainer'"));
        target.mDownloadRestTimes = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_rest_times, "field 'mDownloadRestTimes'"), R.id.tv_download_rest_times, "field 'mDownloadRestTimes'"));
        target.mCurrentLevel = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_download_level, "field 'mCurrentLevel'"), R.id.tv_download_level, "field 'mCurrentLevel'"));
    }
    
    @Override
    public void unbind(T target) {
        // After these assignments the fragment sees null for every bound view, so its code must
        // not reach these fields once unbind has run.
        target.mDownloadTitle = null;
        target.mDownloadCount = null;
        target.mDownloadCancel = null;
        target.mDownloadEdit = null;
        target.mGoHistory = null;
        target.mListView = null;
        target.mNoDataContainer = null;
        target.mNeverdownloadContainer = null;
        target.mDownloadRestTimes = null;
        target.mCurrentLevel = null;
    }
}
