/*
 * Looks up the root layout, date text and points text of an IntegralHistoryAdapter row by id and
 * stores them in the holder's fields, failing with an exception that names the quoted field when a
 * view is missing. unbind sets the three fields back to null.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class IntegralHistoryAdapter$TradeHolder$$ViewBinder<T extends IntegralHistoryAdapter.TradeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.itemRoot = finder.castView((View) finder.findRequiredView(source, R.id.rl_item_integral_root, "field 'mRoot'"), R.id.rl_item_integral_root, "field 'mRoot'");
    target.historyDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_integralhistory_data, "field 'mIntegralHistory_data'"), R.id.tv_integralhistory_data, "field 'mIntegralHistory_data'");
    target.integral = finder.castView((View) finder.findRequiredView(source, R.id.tv_integral, "field 'mIntegral'"), R.id.tv_integral, "field 'mIntegral'");
  }

  @Override public void unbind(T target) {
    target.itemRoot = null;
    target.historyDate = null;
    target.integral = null;
  }
}
