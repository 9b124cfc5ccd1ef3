/*
 * Connects three views of the bank recharge history layout to the matching fields of a
 * BankRechargeHistoryListActivity, and clears them again. bind looks each view up by id as
 * required, casts it to the field's type and assigns it; unbind sets the same three fields back to
 * null.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class BankRechargeHistoryListActivity$$ViewBinder<T extends BankRechargeHistoryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field if the id is missing
        // from the layout, so binding stops at the first absent view.
        view = finder.findRequiredView(source, R.id.rv_records, "field 'mRecycleView'");
        target.recordList = finder.castView(view, R.id.rv_records, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
        target.refreshLayout = finder.castView(view, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'tvNodownLoad'");
        target.noDataReminder = finder.castView(view, R.id.tv_noGoods, "field 'tvNodownLoad'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, which is why showEmptyView checks its view for null.
        target.recordList = null;
        target.refreshLayout = null;
        target.noDataReminder = null;
    }
}
