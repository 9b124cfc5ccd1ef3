/*
 * Generated ButterKnife binder for RefundApplyFragment. It fills seventeen view fields by id and
 * wires three click handlers to fragment methods. Fields and handlers are set in one pass over the
 * source view, in layout-id order.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

/**
 * Binds the refund form's views by id and its three click handlers. The two picker rows and
 * the send button are debounced, so a double tap acts once.
 */
public class RefundApplyFragment$$ViewBinder<T extends RefundApplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws if the id is absent, and each cast throws if the view has another type.
    // The quoted text names the field or method for the error.
    View view;
    // The radio group and its three buttons are bound as separate fields, so the fragment can read
    // the checked id and still reach each button directly.
    view = finder.findRequiredView(source, R.id.rg_refund_apply, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_refund_apply, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_refund_mag, "field 'refundMagButton'");
    target.refundMagButton = finder.castView(view, R.id.rb_refund_mag, "field 'refundMagButton'");
    view = finder.findRequiredView(source, R.id.rb_refund_g, "field 'refundGoodsButton'");
    target.refundGoodsButton = finder.castView(view, R.id.rb_refund_g, "field 'refundGoodsButton'");
    view = finder.findRequiredView(source, R.id.rb_refund_m, "field 'refundMoneyButton'");
    target.refundMoneyButton = finder.castView(view, R.id.rb_refund_m, "field 'refundMoneyButton'");
    // This one view is both stored as commitButton and given the submit handler, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.bt_refund_sendapply, "field 'commitButton' and method 'submit'");
    target.commitButton = finder.castView(view, R.id.bt_refund_sendapply, "field 'commitButton'");
    // After one debounced click, further debounced clicks are ignored until a reset posted to the
    // main thread runs. A fast double tap therefore calls submit once. The handler captures
    // target, which is why target is final.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    // Four inputs follow: reason, goods status, money and remark. They are plain fields with no
    // listeners.
    view = finder.findRequiredView(source, R.id.et_refund_thyy, "field 'reasonEdit'");
    target.reasonEdit = finder.castView(view, R.id.et_refund_thyy, "field 'reasonEdit'");
    view = finder.findRequiredView(source, R.id.et_refund_good_status, "field 'goodsStatusEdit'");
    target.goodsStatusEdit = finder.castView(view, R.id.et_refund_good_status, "field 'goodsStatusEdit'");
    view = finder.findRequiredView(source, R.id.et_refund_money, "field 'moneyEdit'");
    target.moneyEdit = finder.castView(view, R.id.et_refund_money, "field 'moneyEdit'");
    view = finder.findRequiredView(source, R.id.et_refund_bcsm, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.et_refund_bcsm, "field 'remarkEdit'");
    // These two containers are bound separately from the inputs inside them, so the fragment can
    // change a whole row without reaching into it.
    view = finder.findRequiredView(source, R.id.rl_refund_money, "field 'moneyContainer'");
    target.moneyContainer = finder.castView(view, R.id.rl_refund_money, "field 'moneyContainer'");
    view = finder.findRequiredView(source, R.id.rl_refund_goods_status_container, "field 'goodsStatusContainer'");
    target.goodsStatusContainer = finder.castView(view, R.id.rl_refund_goods_status_container, "field 'goodsStatusContainer'");
    // The grid, hint, three mention texts and scroll view are fields only.
    view = finder.findRequiredView(source, R.id.mgv_refund_gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.mgv_refund_gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_refund_hintthyy, "field 'hintText'");
    target.hintText = finder.castView(view, R.id.tv_refund_hintthyy, "field 'hintText'");
    view = finder.findRequiredView(source, R.id.tv_refund_item_mention, "field 'mentionLeft'");
    target.mentionLeft = finder.castView(view, R.id.tv_refund_item_mention, "field 'mentionLeft'");
    view = finder.findRequiredView(source, R.id.tv_refund_item_mention2, "field 'mentionMiddle'");
    target.mentionMiddle = finder.castView(view, R.id.tv_refund_item_mention2, "field 'mentionMiddle'");
    view = finder.findRequiredView(source, R.id.tv_refund_item_mention3, "field 'mentionRight'");
    target.mentionRight = finder.castView(view, R.id.tv_refund_item_mention3, "field 'mentionRight'");
    view = finder.findRequiredView(source, R.id.sv_refund_appply, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sv_refund_appply, "field 'scrollView'");
    // This row and the next are never stored as fields: their views only receive debounced click
    // handlers that call showStatus and showReason.
    view = finder.findRequiredView(source, R.id.rl_refund_apply_good_status, "method 'showStatus'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStatus(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_refund_apply_gettype, "method 'showReason'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showReason(v);
      }
    });
  }

  /**
   * unbind clears the seventeen fields only. The three click listeners stay on their views and
   * still hold target for as long as those views exist.
   */
  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.refundMagButton = null;
    target.refundGoodsButton = null;
    target.refundMoneyButton = null;
    target.commitButton = null;
    target.reasonEdit = null;
    target.goodsStatusEdit = null;
    target.moneyEdit = null;
    target.remarkEdit = null;
    target.moneyContainer = null;
    target.goodsStatusContainer = null;
    target.gridView = null;
    target.hintText = null;
    target.mentionLeft = null;
    target.mentionMiddle = null;
    target.mentionRight = null;
    target.scrollView = null;
  }
}
