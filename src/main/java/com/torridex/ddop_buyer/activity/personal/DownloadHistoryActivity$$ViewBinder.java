/*
 * Connects three views of the download history layout to the matching fields of a
 * DownloadHistoryActivity, and clears them again. bind looks each view up by id as required, casts
 * it to the field's type and assigns it; unbind sets the same three fields back to null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class DownloadHistoryActivity$$ViewBinder<T extends DownloadHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent,
        // so a layout without this view cannot be bound.
        view = finder.findRequiredView(source, R.id.rv_downloadhistory, "field 'mRecycleView'");
        target.historyList = finder.castView(view, R.id.rv_downloadhistory, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.pull_downloadhistory, "field 'ptrClassicFrameLayout'");
        target.refreshLayout = finder.castView(view, R.id.pull_downloadhistory, "field 'ptrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.tv_nodownLoad, "field 'mNoDownLoad'");
        target.emptyText = finder.castView(view, R.id.tv_nodownLoad, "field 'mNoDownLoad'");
    }

    @Override
    public void unbind(T target) {
        // Nulling here is why showEmptyView checks emptyText before using it.
        target.historyList = null;
        target.refreshLayout = null;
        target.emptyText = null;
    }
}
