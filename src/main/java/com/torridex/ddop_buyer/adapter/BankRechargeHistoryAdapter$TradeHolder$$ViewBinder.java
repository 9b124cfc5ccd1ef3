/*
 * Connects a TradeHolder to the six widgets of one recharge history row. bind finds each view by
 * id inside source, casts it and stores it in the matching holder field. unbind sets those same
 * fields back to null.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class BankRechargeHistoryAdapter$TradeHolder$$ViewBinder<T extends BankRechargeHistoryAdapter.TradeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is missing from source, using the quoted
   * description in the error. So the row layout has to contain all six ids before the holder is
   * built.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_record_type_title, "field 'mRunNumberTitle'"), R.id.tv_record_type_title, "field 'mRunNumberTitle'");
    target.statusView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recharge_status, "field 'mStatus'"), R.id.tv_recharge_status, "field 'mStatus'");
    target.typeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_record_type, "field 'mRecordType'"), R.id.tv_record_type, "field 'mRecordType'");
    target.dateView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_record_date, "field 'mTradedata'"), R.id.tv_record_date, "field 'mTradedata'");
    target.moneyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trade_money, "field 'mTrademoney'"), R.id.tv_trade_money, "field 'mTrademoney'");
    target.rootLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_item_root, "field 'mRoot'"), R.id.rl_item_root, "field 'mRoot'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the holder stops referring to the row's
   * views.
   */
  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.statusView = null;
    target.typeView = null;
    target.dateView = null;
    target.moneyView = null;
    target.rootLayout = null;
  }
}
