/*
 * Wires the views of RefundDetailFragment's layout into the fragment's fields and routes taps on
 * its two buttons to the fragment's onClick. bind looks up each view by id in source, casts it to
 * the field's type and stores it on target. unbind later sets all thirteen of those fields back to
 * null. Both lists must stay in step with the fragment's @Bind and @OnClick annotations, or a
 * field is left unset or left holding a view.
 */
package com.torridex.ddop_buyer.activity.refundgoods.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class RefundDetailFragment$$ViewBinder<T extends RefundDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes bind throw
   * with the quoted field description rather than leave a field null. castView fails the same way
   * when the view's class does not match the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRefundDetailState = finder.castView((View) finder.findRequiredView(source, R.id.tv_refundgood_state, "field 'mRefundDetailState'"), R.id.tv_refundgood_state, "field 'mRefundDetailState'");
    View view;
    // The cancel button is both stored in a field and given a listener, so its view is kept in the
    // local variable instead of being looked up twice.
    view = (View) finder.findRequiredView(source, R.id.btn_refund_detail_cancel, "field 'mRefundDetailCancel' and method 'onClick'");
    target.mRefundDetailCancel = finder.castView(view, R.id.btn_refund_detail_cancel, "field 'mRefundDetailCancel'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_refund_detail_modify, "field 'mRefundDetailModify' and method 'onClick'");
    target.mRefundDetailModify = finder.castView(view, R.id.btn_refund_detail_modify, "field 'mRefundDetailModify'");
    // Both buttons share the one onClick, which tells them apart by the clicked view's id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefundDetailHwzt = finder.castView((View) finder.findRequiredView(source, R.id.rl_refund_detail_hwzt, "field 'mRefundDetailHwzt'"), R.id.rl_refund_detail_hwzt, "field 'mRefundDetailHwzt'");
    target.mRefundDetailTkje = finder.castView((View) finder.findRequiredView(source, R.id.rl_refund_detail_tkje, "field 'mRefundDetailTkje'"), R.id.rl_refund_detail_tkje, "field 'mRefundDetailTkje'");
    target.mRefundDetailDesSqfw = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_sqfw, "field 'mRefundDetailDesSqfw'"), R.id.tv_refund_detail_des_sqfw, "field 'mRefundDetailDesSqfw'");
    target.mRefundDetailDesHwzt = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_hwzt, "field 'mRefundDetailDesHwzt'"), R.id.tv_refund_detail_des_hwzt, "field 'mRefundDetailDesHwzt'");
    target.mRefundDetailDesThyy = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_thyy, "field 'mRefundDetailDesThyy'"), R.id.tv_refund_detail_des_thyy, "field 'mRefundDetailDesThyy'");
    target.mRefundDetailDesTkje = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_tkje, "field 'mRefundDetailDesTkje'"), R.id.tv_refund_detail_des_tkje, "field 'mRefundDetailDesTkje'");
    target.mRefundDetailDesBcsm = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_bcsm, "field 'mRefundDetailDesBcsm'"), R.id.tv_refund_detail_des_bcsm, "field 'mRefundDetailDesBcsm'");
    target.mRefundDetailDesTppz = finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_detail_des_tppz, "field 'mRefundDetailDesTppz'"), R.id.tv_refund_detail_des_tppz, "field 'mRefundDetailDesTppz'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gv_refund_detail_tpppz, "field 'mGridView'"), R.id.gv_refund_detail_tpppz, "field 'mGridView'");
    // This bar is the LinearLayout that the fragment shows or hides as a whole, depending on the
    // refund status.
    target.mRefundgoodMenu = finder.castView((View) finder.findRequiredView(source, R.id.tv_refundgood_menu, "field 'mRefundgoodMenu'"), R.id.tv_refundgood_menu, "field 'mRefundgoodMenu'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. After it runs, every bound
   * field is null, so the fragment no longer refers to the destroyed views. The listeners set in
   * bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRefundDetailState = null;
    target.mRefundDetailCancel = null;
    target.mRefundDetailModify = null;
    target.mRefundDetailHwzt = null;
    target.mRefundDetailTkje = null;
    target.mRefundDetailDesSqfw = null;
    target.mRefundDetailDesHwzt = null;
    target.mRefundDetailDesThyy = null;
    target.mRefundDetailDesTkje = null;
    target.mRefundDetailDesBcsm = null;
    target.mRefundDetailDesTppz = null;
    target.mGridView = null;
    target.mRefundgoodMenu = null;
  }
}
