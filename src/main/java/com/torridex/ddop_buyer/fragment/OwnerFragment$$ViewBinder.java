/*
 * Binds the owner screen's widgets into an OwnerFragment and clears them again. bind looks up each
 * view by its layout id in source and stores it in the matching field of target. unbind nulls
 * those same fields, so the two methods must list the same fields. OwnerFragment.onCreateView
 * reaches bind through ButterKnife.bind, and onDestroyView reaches unbind through
 * ButterKnife.unbind.
 */
package com.torridex.ddop_buyer.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * The type bound lets any OwnerFragment subclass be bound, and the fields are written directly, so
 * they must stay non-private and keep these names.
 */
public class OwnerFragment$$ViewBinder<T extends OwnerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, and the quoted text is only
   * the description used in that error message. A layout missing any of these ids therefore fails
   * on the first missing one. castView then converts the found view to the declared type of the
   * target field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast reuses the single view local, so every pair of lines must stay together
    // in this order.
    view = finder.findRequiredView(source, R.id.civ_portrait, "field 'mPortrait'");
    target.portrait = finder.castView(view, R.id.civ_portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.civ_settings, "field 'mSettings'");
    target.settings = finder.castView(view, R.id.civ_settings, "field 'mSettings'");
    view = finder.findRequiredView(source, R.id.bnf_owner, "field 'mBriefNotification'");
    target.briefNotification = finder.castView(view, R.id.bnf_owner, "field 'mBriefNotification'");
    view = finder.findRequiredView(source, R.id.lv_owner, "field 'mLevel'");
    target.level = finder.castView(view, R.id.lv_owner, "field 'mLevel'");
    view = finder.findRequiredView(source, R.id.fl_update, "field 'mUpdate'");
    target.update = finder.castView(view, R.id.fl_update, "field 'mUpdate'");
    view = finder.findRequiredView(source, R.id.fl_address, "field 'mAddress'");
    target.address = finder.castView(view, R.id.fl_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.fl_favorite, "field 'mFavorite'");
    target.favorite = finder.castView(view, R.id.fl_favorite, "field 'mFavorite'");
    view = finder.findRequiredView(source, R.id.osv_unpay, "field 'mUnpay'");
    target.unpay = finder.castView(view, R.id.osv_unpay, "field 'mUnpay'");
    view = finder.findRequiredView(source, R.id.osv_undeliver, "field 'mUndeliver'");
    target.undeliver = finder.castView(view, R.id.osv_undeliver, "field 'mUndeliver'");
    view = finder.findRequiredView(source, R.id.osv_unreceiver, "field 'mUnreceiver'");
    target.unreceive = finder.castView(view, R.id.osv_unreceiver, "field 'mUnreceiver'");
    view = finder.findRequiredView(source, R.id.osv_allorder, "field 'mAllorder'");
    target.allOrder = finder.castView(view, R.id.osv_allorder, "field 'mAllorder'");
    view = finder.findRequiredView(source, R.id.nfi_replenishment, "field 'mReplenishment'");
    target.replenishment = finder.castView(view, R.id.nfi_replenishment, "field 'mReplenishment'");
    view = finder.findRequiredView(source, R.id.nfi_shoppingcart, "field 'mShoppingCart'");
    target.shoppingCart = finder.castView(view, R.id.nfi_shoppingcart, "field 'mShoppingCart'");
    view = finder.findRequiredView(source, R.id.nfi_bought, "field 'mBought'");
    target.bought = finder.castView(view, R.id.nfi_bought, "field 'mBought'");
    view = finder.findRequiredView(source, R.id.nfi_download, "field 'mDownload'");
    target.download = finder.castView(view, R.id.nfi_download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.bt_recharge, "field 'mRecharge'");
    target.rechargeButton = finder.castView(view, R.id.bt_recharge, "field 'mRecharge'");
    view = finder.findRequiredView(source, R.id.tv_payment_for_goods_value, "field 'mBalance'");
    target.balance = finder.castView(view, R.id.tv_payment_for_goods_value, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.ll_owner_applyinfo, "field 'mLApply'");
    target.applyLayout = finder.castView(view, R.id.ll_owner_applyinfo, "field 'mLApply'");
    view = finder.findRequiredView(source, R.id.bt_apply, "field 'mBtApply'");
    target.applyButton = finder.castView(view, R.id.bt_apply, "field 'mBtApply'");
  }

  /**
   * Nulls every field set by bind so the fragment holds no view references after its view is gone.
   * A field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.portrait = null;
    target.settings = null;
    target.briefNotification = null;
    target.level = null;
    target.update = null;
    target.address = null;
    target.favorite = null;
    target.unpay = null;
    target.undeliver = null;
    target.unreceive = null;
    target.allOrder = null;
    target.replenishment = null;
    target.shoppingCart = null;
    target.bought = null;
    target.download = null;
    target.rechargeButton = null;
    target.balance = null;
    target.applyLayout = null;
    target.applyButton = null;
  }
}
