/*
 * Connects RechargeHistoryListActivity to its layout: bind looks up the record list, the
 * pull-to-refresh frame and the empty-state reminder by id and stores each, cast to its field
 * type, on the target; unbind clears those references.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class RechargeHistoryListActivity$$ViewBinder<T extends RechargeHistoryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids makes bind throw rather
        // than leave a null field; the quoted text only labels the field in that error.
        view = (View) finder.findRequiredView(source, R.id.rv_records, "field 'mRecycleView'");
        target.recordsView = (RecyclerView) finder.castView(view, R.id.rv_records, "field 'mRecycleView'");
        view = (View) finder.findRequiredView(source, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
        target.refreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_noGoods, "field 'tvNodownLoad'");
        target.emptyReminder = (NoDataReminder) finder.castView(view, R.id.tv_noGoods, "field 'tvNodownLoad'");
    }

    @Override
    public void unbind(T target) {
        // After unbind all three fields are null. finishRefresh and finishLoadMore check for that,
        // but the other view methods don't.
        target.recordsView = null;
        target.refreshLayout = null;
        target.emptyReminder = null;
    }
}
