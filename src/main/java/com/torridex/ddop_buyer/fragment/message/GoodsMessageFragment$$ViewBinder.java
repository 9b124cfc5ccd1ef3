/*
 * Binds the three views of the goods-message screen into the fragment's package-private fields.
 * bind finds each required view by id in the source, casts it to the field's type and assigns it,
 * passing the quoted field description along for the finder's error messages. unbind sets the same
 * three fields back to null, so the views are no longer reachable from the fragment.
 */
package com.torridex.ddop_buyer.fragment.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class GoodsMessageFragment$$ViewBinder<T extends GoodsMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.listView = (ListView) finder.castView((View)
                finder.findRequiredView(source, R.id.im_dingdong_goodsmsg_frag_listview,
                        "field 'listView'"), R.id.im_dingdong_goodsmsg_frag_listview, "field 'listView'");
        target.emptyView = (TextView) finder.castView((View)
                finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
        target.ptrLayout = (PtrClassicFrameLayout) finder.castView((View)
                finder.findRequiredView(source, R.id.im_dingdong_goodsmsg_ptrlayout, "field 'mPtrLayout'"),
                R.id.im_dingdong_goodsmsg_ptrlayout, "field 'mPtrLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.emptyView = null;
        target.ptrLayout = null;
    }
}
