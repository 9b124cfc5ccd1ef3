/*
 * Binds the six views of the express tracking layout into the activity's fields: the expandable
 * trace list, the group divider line, the stub for the load error view, the carrier name and
 * tracking number labels, and the empty-result text. unbind clears all six fields so the views are
 * released.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.view.View;

import com.torridex.ddop_buyer.R;

public class ExpressQueryActivity$$ViewBinder<T extends com.torridex.ddop_buyer.activity.commodity.ExpressQueryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandlist, "field 'listView'");
    target.expandList = finder.castView(view, R.id.expandlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.group_tiao, "field 'Line'");
    // The divider is kept as a plain View, so no cast is needed.
    target.groupLine = view;
    view = finder.findRequiredView(source, R.id.vs_load_error, "field 'mLoadFailed'");
    // The field receives the stub itself; the error view is inflated from it later.
    target.loadErrorStub = finder.castView(view, R.id.vs_load_error, "field 'mLoadFailed'");
    view = finder.findRequiredView(source, R.id.tv_express_name, "field 'mExpressName'");
    target.expressNameView = finder.castView(view, R.id.tv_express_name, "field 'mExpressName'");
    view = finder.findRequiredView(source, R.id.tv_express_number, "field 'mExpressNumber'");
    target.expressNumberView = finder.castView(view, R.id.tv_express_number, "field 'mExpressNumber'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmpty'");
    target.emptyView = finder.castView(view, R.id.tv_empty, "field 'mEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.expandList = null;
    target.groupLine = null;
    target.loadErrorStub = null;
    target.expressNameView = null;
    target.expressNumberView = null;
    target.emptyView = null;
  }
}
