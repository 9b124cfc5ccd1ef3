/*
 * Copies six views of a MyOrderFragment layout into the fragment's fields and clears them again.
 * bind looks up each view by id in source and casts it to the field's type, and the quoted text
 * names the field in error messages. unbind nulls the same six fields, so fragment code that can
 * run after unbinding has to check them for null.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is not found in source, so each of these six ids must
     * exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
        view = finder.findRequiredView(source, R.id.expandableListView, "field 'listView'");
        target.listView = finder.castView(view, R.id.expandableListView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.mCombine, "field 'mCombine'");
        target.combineLayout = finder.castView(view, R.id.mCombine, "field 'mCombine'");
        view = finder.findRequiredView(source, R.id.tv_combinePay, "field 'tv_combinePay'");
        target.combinePayText = finder.castView(view, R.id.tv_combinePay, "field 'tv_combinePay'");
        view = finder.findRequiredView(source, R.id.rel_Root, "field 'rel_Root'");
        target.rootLayout = finder.castView(view, R.id.rel_Root, "field 'rel_Root'");
    }

    @Override public void unbind(T target) {
        target.refreshLayout = null;
        target.listView = null;
        target.emptyView = null;
        target.combineLayout = null;
        target.combinePayText = null;
        target.rootLayout = null;
    }
}
