/*
 * Fills ReceiverAddressActivity's add-address TextView and address ListView from ids
 * tv_add_address and lv_address, failing if either id is missing. unbind nulls both fields so the
 * activity no longer holds these views.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class ReceiverAddressActivity$$ViewBinder<T extends ReceiverAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_address, "field 'mAddress'");
    target.addAddressView = finder.castView(view, R.id.tv_add_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.lv_address, "field 'mListView'");
    target.addressListView = finder.castView(view, R.id.lv_address, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.addAddressView = null;
    target.addressListView = null;
  }
}
