/*
 * Wires the three option rows of RefundTypeFragment's layout into its View fields and sends a tap
 * on each row to that row's own handler method. Every lookup is required, so a missing id makes
 * bind throw. unbind sets the three fields to null again.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class RefundTypeFragment$$ViewBinder<T extends RefundTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_refund_goodsandmoney, "field 'mViewRefundMoneyAndGood' and method 'actionRefundMoneyAndGood'");
    target.mViewRefundMoneyAndGood = view;
    // Taps go through ButterKnife's debouncing listener, so a rapid double tap on a row reaches
    // its handler once and triggers a single navigation.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionRefundMoneyAndGood(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_refund_moeny, "field 'mViewRefundMoney' and method 'actionRefundMoney'");
    target.mViewRefundMoney = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionRefundMoney(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_refund_goods, "field 'mViewRefundGood' and method 'actionRefundGood'");
    target.mViewRefundGood = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionRefundGood(v);
      }
    });
  }

  /**
   * Clearing the fields leaves the fragment with no reference to the rows. The click listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.mViewRefundMoneyAndGood = null;
    target.mViewRefundMoney = null;
    target.mViewRefundGood = null;
  }
}
