/*
 * Fills the nine view fields of MyOrderDetailActivity from its layout and clears them again. bind
 * looks up each id through the Finder and casts the view to the field's type, and the lookup fails
 * with the quoted field description when the id is missing. unbind nulls the same nine fields so
 * the activity stops holding its views. bind needs the activity's content view to be set already.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;

public class MyOrderDetailActivity$$ViewBinder<T extends MyOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each line assigns the field directly, so the target field must not be private; the
        // quoted text is used only in the failure message.
        target.listView = (ListView) finder.castView((View)finder.findRequiredView(source, R.id.listView, "field 'listView'"),R.id.listView,"field 'listView'");
        target.cancelOrderButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_CancelOrder, "field 'tv_CancelOrder'"),R.id.tv_CancelOrder,"field 'tv_CancelOrder'");
        target.payButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'"),R.id.tv_pay,"field 'tv_pay'");
        target.bottomLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'"),R.id.ll_bottom,"field 'll_bottom'");
        target.confirmReceiptButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_confirm_receipt, "field 'tv_confirm_receipt'"),R.id.tv_confirm_receipt,"field 'tv_confirm_receipt'");
        // The description text here differs from the field name, but it only appears in error
        // messages and has no effect on binding.
        target.serviceLayout = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.ll_service, "field 'mService'"),R.id.ll_service,"field 'mService'");
        target.returnsButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_returns, "field 'tv_returns'"),R.id.tv_returns,"field 'tv_returns'");
        target.returnsDetailButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_returnsDetail, "field 'tv_returnsDetail'"),R.id.tv_returnsDetail,"field 'tv_returnsDetail'");
        target.refundButton = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_refund, "field 'tv_refund'"),R.id.tv_refund,"field 'tv_refund'");
    }

    /**
     * Keep this list matched one for one with bind, so that every field set there is released
     * here.
     */
    @Override
    public void unbind(T target) {
        target.listView = null;
        target.cancelOrderButton = null;
        target.payButton = null;
        target.bottomLayout = null;
        target.confirmReceiptButton = null;
        target.serviceLayout = null;
        target.returnsButton = null;
        target.returnsDetailButton = null;
        target.refundButton = null;
    }
}
