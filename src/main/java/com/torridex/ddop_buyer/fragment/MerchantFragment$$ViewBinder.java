/*
 * Generated-style binder that looks up the five layout views a MerchantFragment needs and stores
 * them in its package-visible fields, then clears those fields again. ButterKnife.bind(this, view)
 * in the fragment calls bind(), and ButterKnife.unbind in onDestroyView calls unbind().
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.ChannelSearchBar;
import com.torridex.ddop_buyer.widget.paginaterecyclerview.PaginateRecyclerView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class MerchantFragment$$ViewBinder<T extends MerchantFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found by id with findRequiredView, which fails with the quoted field
     * description in its message when the id is absent. castView then narrows it to the field's
     * declared widget type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (PaginateRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rcv, "field 'mRecycleView'"), R.id.rcv, "field 'mRecycleView'");
        target.loadErrorStub = (ViewStub)finder.castView((View) finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'"), R.id.vs_load_error, "field 'mLoadFailed'");
        target.refreshLayout = (PtrClassicFrameLayout)finder.castView((View) finder.findRequiredView(source, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'"), R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
        target.returnTopView=(ImageView)finder.castView((View)finder.findRequiredView(source,R.id.iv_return_top,"field 'mReturnTop'"),R.id.iv_return_top,"field 'mReturnTop'");
        target.searchBar=(ChannelSearchBar)finder.castView((View)finder.findRequiredView(source,R.id.hsb_merchant,"field 'mHomeSearchBar'"),R.id.hsb_merchant,"field 'mHomeSearchBar'");
    }

    /**
     * Nulling every bound field lets the destroyed view hierarchy be collected while the fragment
     * instance lives on.
     */
    @Override public void unbind(T target) {

        target.recyclerView = null;
        target.loadErrorStub = null;
        target.refreshLayout = null;
        target.returnTopView=null;
        target.searchBar=null;
    }
}
