/*
 * Binds the five views of a deposit-record row to the fields of a DepositRecordAdapter.TradeHolder
 * and releases them again. bind finds each view by resource id in source, casts it to the field's
 * widget type and stores it. unbind sets the same five fields back to null so the holder no longer
 * keeps its views.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class DepositRecordAdapter$TradeHolder$$ViewBinder<T extends DepositRecordAdapter.TradeHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails at bind time when the layout lacks the id. A row layout missing any
    // of these five ids therefore throws here instead of leaving a null field. The quoted text
    // only describes the field in that failure message.
    target.recordTypeTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_record_type_title, "field 'mRunNumberTitle'"), R.id.tv_record_type_title, "field 'mRunNumberTitle'"));
    target.recordType = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_record_type, "field 'mRecordType'"), R.id.tv_record_type, "field 'mRecordType'"));
    target.recordDate = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_record_date, "field 'mTradedata'"), R.id.tv_record_date, "field 'mTradedata'"));
    target.tradeMoney = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_money, "field 'mTrademoney'"), R.id.tv_trade_money, "field 'mTrademoney'"));
    target.root = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_item_root, "field 'mRoot'"), R.id.rl_item_root, "field 'mRoot'"));
  }

  @Override
  public void unbind(T target)
  {
    target.recordTypeTitle = null;
    target.recordType = null;
    target.recordDate = null;
    target.tradeMoney = null;
    target.root = null;
  }
}
