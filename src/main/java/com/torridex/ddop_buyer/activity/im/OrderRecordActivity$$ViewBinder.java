/*
 * Finds the list view by id test_list_view and the PtrClassicFrameLayout by id refresh_layout in
 * the source, and assigns them to the target's listView and refreshLayout fields. A missing view
 * fails with the given field description. unbind nulls both fields so the activity no longer holds
 * the views.
 */
package com.torridex.ddop_buyer.activity.im;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class OrderRecordActivity$$ViewBinder<T extends OrderRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.test_list_view, "field 'mListView'"), R.id.test_list_view, "field 'mListView'");
        target.refreshLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'ptrClassicFrameLayout'"), R.id.refresh_layout, "field 'ptrClassicFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.refreshLayout = null;
    }
}
