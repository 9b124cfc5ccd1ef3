/*
 * Stores the four history menu rows of MoneyTradeHistoryActivity in their fields by looking each
 * up by id and casting it to PersonalItemView, and nulls them in unbind.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class MoneyTradeHistoryActivity$$ViewBinder<T extends MoneyTradeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every row is required, so a missing id fails binding before the activity attaches click
   * listeners to the rows.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piv_trading_record, "field 'mTradingRecord'");
    target.tradingRecordItem = finder.castView(view, R.id.piv_trading_record, "field 'mTradingRecord'");
    view = finder.findRequiredView(source, R.id.piv_charge_history, "field 'mChargeHistory'");
    target.chargeHistoryItem = finder.castView(view, R.id.piv_charge_history, "field 'mChargeHistory'");
    view = finder.findRequiredView(source, R.id.piv_integral_history, "field 'mIntegralHistory'");
    target.integralHistoryItem = finder.castView(view, R.id.piv_integral_history, "field 'mIntegralHistory'");
    view = finder.findRequiredView(source, R.id.piv_download_history, "field 'mDownloadHistory'");
    target.downloadHistoryItem = finder.castView(view, R.id.piv_download_history, "field 'mDownloadHistory'");
  }

  /**
   * Clearing the fields releases the row views; the activity must not use them after this.
   */
  @Override public void unbind(T target) {
    target.tradingRecordItem = null;
    target.chargeHistoryItem = null;
    target.integralHistoryItem = null;
    target.downloadHistoryItem = null;
  }
}
