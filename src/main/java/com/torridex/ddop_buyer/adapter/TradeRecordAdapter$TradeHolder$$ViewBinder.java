/*
 * Binds the six text views of a trade-record row to the holder's fields and releases them again.
 * bind looks up each view by id in the row and casts it to the field's type. unbind sets the same
 * fields back to null, so the two methods must be kept in step whenever a field is added or
 * removed.
 */
package com.torridex.ddop_buyer.adapter;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class TradeRecordAdapter$TradeHolder$$ViewBinder<T extends TradeRecordAdapter.TradeHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.runNumberTitle = finder.castView(finder.findRequiredView(source, R.id.tv_running_number_title, "field 'mRunNumberTitle'"), R.id.tv_running_number_title, "field 'mRunNumberTitle'");
        target.runNumber = finder.castView(finder.findRequiredView(source, R.id.tv_running_number, "field 'mRunNumber'"), R.id.tv_running_number, "field 'mRunNumber'");
        target.tradeNumberTitle = finder.castView(finder.findRequiredView(source, R.id.tv_trade_number_title, "field 'mTradeNumberTitle'"), R.id.tv_trade_number_title, "field 'mTradeNumberTitle'");
        target.tradeNumber = finder.castView(finder.findRequiredView(source, R.id.tv_trade_number, "field 'mTradeNumber'"), R.id.tv_trade_number, "field 'mTradeNumber'");
        target.tradeDate = finder.castView(finder.findRequiredView(source, R.id.tv_trade_data, "field 'mTradedata'"), R.id.tv_trade_data, "field 'mTradedata'");
        target.tradeMoney = finder.castView(finder.findRequiredView(source, R.id.tv_trade_money, "field 'mTrademoney'"), R.id.tv_trade_money, "field 'mTrademoney'");
    }
    @Override
    public void unbind(T target) {
        // Nulling each field stops a detached holder from keeping its old row views alive.
        target.runNumberTitle = null;
        target.runNumber = null;
        target.tradeNumberTitle = null;
        target.tradeNumber = null;
        target.tradeDate = null;
        target.tradeMoney = null;

    }
}
