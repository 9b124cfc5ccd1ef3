/*
 * Connects the views of a CommodityResultFragment layout to the fragment's fields and clears them
 * again. bind looks up each view by resource id in source through the ButterKnife Finder and casts
 * it to the field's type. unbind sets the same five fields back to null.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public  class CommodityResultFragment$$ViewBinder<T extends  CommodityResultFragment> implements  ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error that includes the given description when the id is
        // absent from source, so all five ids must exist in the inflated layout.
        target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'ptrClassicFrameLayout'"), R.id.refresh_layout, "field 'ptrClassicFrameLayout'");
        target.goodsGridView = finder.castView((View) finder.findRequiredView(source, R.id.goods_gv, "field 'mGridView'"), R.id.goods_gv, "field 'mGridView'");
        target.returnTopButton = finder.castView((View) finder.findRequiredView(source, R.id.iv_return_top, "field 'mReturnTop'"), R.id.iv_return_top, "field 'mReturnTop'");
        target.loadFailedStub = finder.castView((View) finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'"), R.id.vs_load_error, "field 'mLoadFailed'");
        target.noDataReminder = finder.castView((View) finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoDataRemind'"), R.id.tv_noGoods, "field 'mNoDataRemind'");
    }

    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.goodsGridView = null;
        target.returnTopButton = null;
        target.loadFailedStub = null;
        target.noDataReminder = null;
    }
}
