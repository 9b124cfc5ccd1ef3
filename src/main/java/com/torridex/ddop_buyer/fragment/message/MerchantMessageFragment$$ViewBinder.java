/*
 * Looks up the three views of the merchant message screen by id in the given source, casts them
 * and stores them into the fragment's package-visible fields. unbind clears the same fields
 * afterwards. A required id that is absent makes binding fail; the quoted field names serve only
 * as error text.
 */
package com.torridex.ddop_buyer.fragment.message;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MerchantMessageFragment$$ViewBinder<T extends com.torridex.ddop_buyer.fragment.message.MerchantMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_dingdong_merchant_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.im_dingdong_merchant_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.im_dingdong_merchant_ptrlayout, "field 'mPtrLayout'");
    target.ptrLayout = finder.castView(view, R.id.im_dingdong_merchant_ptrlayout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrLayout = null;
    target.emptyView = null;
  }
}
