/*
 * Binds ChatActivity's view fields from a layout source and clears them again. bind looks up each
 * id with findRequiredView, which fails with the quoted field description if the id is absent,
 * then casts the view to the field's type. unbind sets the same five fields to null, so the
 * activity holds no views afterwards.
 */
package com.torridex.ddop_buyer.activity.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.im_chat_activity_products_menu_vs, "field 'mVsOrderAssociated'");
    target.productsMenuStub = (ViewStub) finder.castView(view, R.id.im_chat_activity_products_menu_vs, "field 'mVsOrderAssociated'");
    view = (View) finder.findRequiredView(source, R.id.im_chat_activity_products_orderinchat_vs, "field 'mVsHintOrderInCart'");
    target.orderInChatStub = (ViewStub) finder.castView(view, R.id.im_chat_activity_products_orderinchat_vs, "field 'mVsHintOrderInCart'");
    view = (View) finder.findRequiredView(source, R.id.rcv, "field 'mRvChatListView'");
    target.chatList = (RecyclerView) finder.castView(view, R.id.rcv, "field 'mRvChatListView'");
    view = (View) finder.findRequiredView(source, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
    target.refreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
    // The bottom bar field is a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.im_chat_bottombar, "field 'mItemToolsView'");
    target.itemToolsView = view;
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the activity's onDestroy.
    target.productsMenuStub = null;
    target.orderInChatStub = null;
    target.chatList = null;
    target.refreshLayout = null;
    target.itemToolsView = null;
  }
}
