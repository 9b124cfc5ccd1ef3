/*
 * Binds the five text views of the recharge detail screen (record id, channel, amount, level,
 * date) to the activity's fields and clears them on unbind. Each lookup fails with the quoted
 * description if the id is missing from the source, so bind has to come after setContentView.
 * unbind nulls the same five fields so the activity no longer holds the views.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class OtherPayRechargeDetailActivity$$ViewBinder<T extends OtherPayRechargeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_recharge_id, "field 'mRechargeId'");
    // castView casts the found view to the field's declared type and fails with the same
    // description if the types do not match.
    target.recordIdText = finder.castView(view, R.id.tv_recharge_id, "field 'mRechargeId'");
    view = finder.findRequiredView(source, R.id.tv_recharge_channel, "field 'mRechargeChannel'");
    target.channelText = finder.castView(view, R.id.tv_recharge_channel, "field 'mRechargeChannel'");
    view = finder.findRequiredView(source, R.id.tv_recharge_money, "field 'mRechargeMoney'");
    target.moneyText = finder.castView(view, R.id.tv_recharge_money, "field 'mRechargeMoney'");
    view = finder.findRequiredView(source, R.id.tv_recharge_level, "field 'mRechargeLevel'");
    target.levelText = finder.castView(view, R.id.tv_recharge_level, "field 'mRechargeLevel'");
    view = finder.findRequiredView(source, R.id.tv_recharge_date, "field 'mRechargeDate'");
    target.dateText = finder.castView(view, R.id.tv_recharge_date, "field 'mRechargeDate'");
  }

  @Override public void unbind(T target) {
    target.recordIdText = null;
    target.channelText = null;
    target.moneyText = null;
    target.levelText = null;
    target.dateText = null;
  }
}
