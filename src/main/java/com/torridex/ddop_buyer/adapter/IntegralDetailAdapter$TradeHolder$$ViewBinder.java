/*
 * Looks up the four text views of an IntegralDetailAdapter row by id and stores them in the
 * holder's fields. findRequiredView fails with an exception naming the quoted field when a view is
 * missing from the layout. unbind clears the same four fields so the holder drops its view
 * references.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class IntegralDetailAdapter$TradeHolder$$ViewBinder<T extends IntegralDetailAdapter.TradeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from ButterKnife.bind in the TradeHolder constructor, with the row view as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.shopName = finder.castView((View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'mShopName'"), R.id.tv_shop_name, "field 'mShopName'");
    target.orderNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_number, "field 'mTradeNumber'"), R.id.tv_order_number, "field 'mTradeNumber'");
    target.orderDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_data, "field 'mOrderData'"), R.id.tv_order_data, "field 'mOrderData'");
    target.tradeMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_integral_detail_money, "field 'mTrademoney'"), R.id.tv_integral_detail_money, "field 'mTrademoney'");
  }

  @Override public void unbind(T target) {
    target.shopName = null;
    target.orderNumber = null;
    target.orderDate = null;
    target.tradeMoney = null;
  }
}
