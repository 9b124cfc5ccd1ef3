/*
 * Assigns twenty views of the pay-type layout to SelectPayTypeActivity's fields in one pass;
 * unbind nulls the same twenty. Each pair of lines finds a view by id, then casts it to the
 * field's declared type, and the quoted field name appears in the error when either step fails.
 * bind sets no text and no listeners, so the activity may use these fields only between bind and
 * unbind.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * Binds the pay-type screen's views by id. findRequiredView fails if the layout lacks any of
 * them.
 */
public class SelectPayTypeActivity$$ViewBinder<T extends SelectPayTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for each lookup. The lookups don't depend on one another, so their
   * order has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Amount header: the currency symbol and the sum to pay.
    view = finder.findRequiredView(source, R.id.tv_moneysymbol, "field 'moneySymbolText'");
    target.moneySymbolText = finder.castView(view, R.id.tv_moneysymbol, "field 'moneySymbolText'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'moneyText'");
    target.moneyText = finder.castView(view, R.id.tv_money, "field 'moneyText'");
    // Balance section: its layout, the advance payment text, the balance, the use-balance check
    // box, the arrow and the inner content layout.
    view = finder.findRequiredView(source, R.id.rl_balance, "field 'balanceLayout'");
    target.balanceLayout = finder.castView(view, R.id.rl_balance, "field 'balanceLayout'");
    view = finder.findRequiredView(source, R.id.tv_advancepayment, "field 'advancePaymentText'");
    target.advancePaymentText = finder.castView(view, R.id.tv_advancepayment, "field 'advancePaymentText'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'balanceText'");
    target.balanceText = finder.castView(view, R.id.tv_balance, "field 'balanceText'");
    view = finder.findRequiredView(source, R.id.cb_balancepay, "field 'balancePayCheckBox'");
    target.balancePayCheckBox = finder.castView(view, R.id.cb_balancepay, "field 'balancePayCheckBox'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'nextArrow'");
    target.nextArrow = finder.castView(view, R.id.iv_right, "field 'nextArrow'");
    view = finder.findRequiredView(source, R.id.rl_balance_content, "field 'balanceContentLayout'");
    target.balanceContentLayout = finder.castView(view, R.id.rl_balance_content, "field 'balanceContentLayout'");
    // Other channels: alipayCheckBox with its row alipayRootLayout, and weipayCheckBox with its
    // row weipayRootLayout.
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'alipayCheckBox'");
    target.alipayCheckBox = finder.castView(view, R.id.cb_alipay, "field 'alipayCheckBox'");
    view = finder.findRequiredView(source, R.id.rl_alipayroot, "field 'alipayRootLayout'");
    target.alipayRootLayout = finder.castView(view, R.id.rl_alipayroot, "field 'alipayRootLayout'");
    view = finder.findRequiredView(source, R.id.cb_weipay, "field 'weipayCheckBox'");
    target.weipayCheckBox = finder.castView(view, R.id.cb_weipay, "field 'weipayCheckBox'");
    view = finder.findRequiredView(source, R.id.rl_weipayroot, "field 'weipayRootLayout'");
    target.weipayRootLayout = finder.castView(view, R.id.rl_weipayroot, "field 'weipayRootLayout'");
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'payButton'");
    target.payButton = finder.castView(view, R.id.bt_pay, "field 'payButton'");
    // Split amounts for the balance part and the other-channel part. castView succeeds only if
    // each field's declared type fits the view class these ids have in the layout.
    view = finder.findRequiredView(source, R.id.ll_balance_money, "field 'balanceMoneyText'");
    target.balanceMoneyText = finder.castView(view, R.id.ll_balance_money, "field 'balanceMoneyText'");
    view = finder.findRequiredView(source, R.id.ll_otherpay_money, "field 'otherPayMoneyText'");
    target.otherPayMoneyText = finder.castView(view, R.id.ll_otherpay_money, "field 'otherPayMoneyText'");
    // Container layouts for the pay info, the balance part and the other-pay part.
    view = finder.findRequiredView(source, R.id.rl_payinfo, "field 'payInfoLayout'");
    target.payInfoLayout = finder.castView(view, R.id.rl_payinfo, "field 'payInfoLayout'");
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'balanceRootLayout'");
    target.balanceRootLayout = finder.castView(view, R.id.ll_balance, "field 'balanceRootLayout'");
    view = finder.findRequiredView(source, R.id.ll_otherpay, "field 'otherPayLayout'");
    target.otherPayLayout = finder.castView(view, R.id.ll_otherpay, "field 'otherPayLayout'");
    // Recharge button and the root layout of the whole content.
    view = finder.findRequiredView(source, R.id.bt_recharge, "field 'rechargeButton'");
    target.rechargeButton = finder.castView(view, R.id.bt_recharge, "field 'rechargeButton'");
    view = finder.findRequiredView(source, R.id.ll_content_root, "field 'contentRootLayout'");
    target.contentRootLayout = finder.castView(view, R.id.ll_content_root, "field 'contentRootLayout'");
  }

  /**
   * Nulls every field bound above. A field added to bind needs a line here too, or the activity
   * keeps that view after unbind.
   */
  @Override public void unbind(T target) {
    target.moneySymbolText = null;
    target.moneyText = null;
    target.balanceLayout = null;
    target.advancePaymentText = null;
    target.balanceText = null;
    target.balancePayCheckBox = null;
    target.nextArrow = null;
    target.balanceContentLayout = null;
    target.alipayCheckBox = null;
    target.alipayRootLayout = null;
    target.weipayCheckBox = null;
    target.weipayRootLayout = null;
    target.payButton = null;
    target.balanceMoneyText = null;
    target.otherPayMoneyText = null;
    target.payInfoLayout = null;
    target.balanceRootLayout = null;
    target.otherPayLayout = null;
    target.rechargeButton = null;
    target.contentRootLayout = null;
  }
}
