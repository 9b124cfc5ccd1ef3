/*
 * Butter Knife binding for the merchant search result fragment: bind looks up each required view
 * in the inflated source by id and stores it in the matching fragment field, casting where the
 * field has a narrower type, and unbind clears those same fields once the view is gone. The quoted
 * descriptions are only passed to the finder for its error messages when a view is missing.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.paginaterecyclerview.PaginateRecyclerView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class MerchantSearchResultFragment$$ViewBinder<T extends MerchantSearchResultFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rcv, "field 'mRecycleView'");
        target.recyclerView = finder.castView(view, R.id.rcv, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'");
        target.loadErrorStub = finder.castView(view, R.id.vs_load_error, "field 'mLoadFailed'");
        view = finder.findRequiredView(source, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
        target.refreshLayout = finder.castView(view, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.iv_return_top, "field 'mReturnTop'");
        target.returnTopView = finder.castView(view, R.id.iv_return_top, "field 'mReturnTop'");
        view = finder.findRequiredView(source, R.id.hsb_merchant, "field 'mSerachView'");
        // searchView is declared as a plain View, so the found view is stored without a cast.
        target.searchView = view;
        view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoDataRemind'");
        target.noDataReminder = finder.castView(view, R.id.tv_noGoods, "field 'mNoDataRemind'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the six fields set in bind, so the fragment holds no views after its
        // layout is destroyed.
        target.recyclerView = null;
        target.loadErrorStub = null;
        target.refreshLayout = null;
        target.returnTopView = null;
        target.searchView = null;
        target.noDataReminder = null;

    }
}
