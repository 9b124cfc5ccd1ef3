/*
 * Connects TradeRecordActivity's six view fields to the views of its inflated layout. bind looks
 * up each view by resource id and casts it to the field's type, and unbind clears the same fields.
 * The activity must call bind before it uses any of these fields. The quoted labels serve only as
 * descriptions when a lookup or cast fails, and they do not have to match the current field names.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

public class TradeRecordActivity$$ViewBinder<T extends TradeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, so every id here must exist
    // in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_trade_account_money, "field 'mMoney'");
    target.moneyView = finder.castView(view, R.id.tv_trade_account_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.rv_records, "field 'mRecycleView'");
    target.recordList = finder.castView(view, R.id.rv_records, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
    target.refreshLayout = finder.castView(view, R.id.pull_traderecord, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.rl_balance, "field 'mMoneyRoot'");
    target.balanceLayout = finder.castView(view, R.id.rl_balance, "field 'mMoneyRoot'");
    view = finder.findRequiredView(source, R.id.bt_recharge, "field 'mRecharge'");
    target.rechargeButton = finder.castView(view, R.id.bt_recharge, "field 'mRecharge'");
    view = finder.findRequiredView(source, R.id.tv_noGoods, "field 'mNoData'");
    target.noDataReminder = finder.castView(view, R.id.tv_noGoods, "field 'mNoData'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references stops the target from holding views after it has been unbound. Any
    // later access to these fields yields null.
    target.moneyView = null;
    target.recordList = null;
    target.refreshLayout = null;
    target.balanceLayout = null;
    target.rechargeButton = null;
    target.noDataReminder = null;
  }
}
