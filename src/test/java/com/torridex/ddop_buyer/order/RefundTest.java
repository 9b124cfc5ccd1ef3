/*
 * Drives RefundActivity through its apply form, its detail view and its type picker. The toWhere
 * extra selects which one opens. Every tap goes through tap, which drains the main looper before
 * and after. shown reads a text only when the view exists and is on screen, so waitUntil can poll
 * it while the screen changes. The refunds and orders rows are then read to check what was stored.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.refundgoods.RefundActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for a refund or return, view, change and cancel it. */
public class RefundTest extends OrderAppTest {

    private RefundActivity refund;

    /**
     * In these tests, toWhere 1 opens the type picker, 2 the apply form and 5 an existing return's
     * detail. refundType sets the preselected kind, and orderUnDeliver tells whether the goods
     * have been sent.
     */
    private void open(int toWhere, int refundType, String orderCode, String price, boolean undelivered) {
        Intent intent = new Intent().putExtra("toWhere", toWhere).putExtra("refundType", refundType)
                .putExtra("orderCode", orderCode).putExtra("orderPrice", price).putExtra("orderUnDeliver", undelivered);
        refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Runs every task already queued on the main looper, so replies posted there are applied
     * before the next check.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap, after the taps before it have settled (Butter Knife ignores taps in quick succession). */
    private void tap(int id) {
        idle();
        refund.findViewById(id).performClick();
        idle();
    }

    private String shown(int id) {
        View view = refund.findViewById(id);
        // Returns null for a missing or hidden view rather than the text of a view not on screen.
        return view == null || !view.isShown() ? null : ((android.widget.TextView) view).getText().toString();
    }

    private void chooseFirstReason() {
        tap(R.id.rl_refund_apply_gettype);
        android.graphics.Rect r = new android.graphics.Rect(); refund.findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
        // The reason wheel is taken as the application's latest PopupWindow. Confirming it without
        // scrolling picks the first reason.
        PopupWindow wheel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.j_btnSubmit).performClick();
    }

    private void submit(String money, String remark) {
        ((EditText) refund.findViewById(R.id.et_refund_money)).setText(money);
        ((EditText) refund.findViewById(R.id.et_refund_bcsm)).setText(remark);
        tap(R.id.bt_refund_sendapply);
    }

    @Test
    public void aRefundIsAppliedForAndChanged() {
        open(2, 1, "O9003", "188.00", true);
        assertTrue(((RadioButton) refund.findViewById(R.id.rb_refund_m)).isChecked());
        // The order is undelivered, so choosing goods-and-money is refused and the radio stays on
        // refund only.
        refund.findViewById(R.id.rb_refund_mag).performClick();
        assertEquals("商品未发货，只能选择仅退款", toast());
        assertTrue(((RadioButton) refund.findViewById(R.id.rb_refund_m)).isChecked());
        // Validation order as checked here: a missing reason is reported first, then an amount
        // above the order price (500 against 188.00).
        submit("50", "不要了");
        assertEquals("请选择退款原因", toast());
        chooseFirstReason();
        submit("500", "不要了");
        assertEquals("最多可退188.00元", toast());

        submit("50", "不要了");
        tapDialogButton("确定");
        waitUntil("the refund detail", () -> "仅退款".equals(shown(R.id.tv_refund_detail_des_sqfw)));
        assertEquals("￥50.00", shown(R.id.tv_refund_detail_des_tkje));
        assertEquals("等待卖家确认退款", shown(R.id.tv_refundgood_state));
        JsonObject applied = row("refunds", "orderCode", "O9003");
        assertEquals(1, applied.get("refundType").getAsInt());
        assertEquals(50.0, applied.get("refundFee").getAsDouble(), 0);
        assertEquals(2, applied.get("refundStatus").getAsInt());
        // The order stores refundStatus as a string and the refund stores it as a number; both are
        // 2 after applying.
        assertEquals("2", row("orders", "orderCode", "O9003").get("refundStatus").getAsString());

        tap(R.id.btn_refund_detail_modify);
        assertEquals("不要了", ((EditText) refund.findViewById(R.id.et_refund_bcsm)).getText().toString());
        submit("60", "不要了");
        tapDialogButton("确定");
        waitUntil("the changed refund", () -> "￥60.00".equals(shown(R.id.tv_refund_detail_des_tkje)));
        // A modification changes the existing refund in place: there is still one row, now for
        // 60.00.
        assertEquals(1, server.store.where("refunds", "orderCode", "O9003").size());
        assertEquals(60.0, row("refunds", "orderCode", "O9003").get("refundFee").getAsDouble(), 0);
    }

    @Test
    public void aReturnInProgressIsShownAndCancelled() {
        open(5, 0, "O9007", "185.00", false);
        waitUntil("the return detail", () -> "退货退款".equals(shown(R.id.tv_refund_detail_des_sqfw)));
        assertEquals("尺码偏小", shown(R.id.tv_refund_detail_des_bcsm));
        tap(R.id.btn_refund_detail_cancel);
        tapDialogButton("确定");
        waitUntil("the screen closed", refund::isFinishing);
        // Cancelling sets status 6 on both the refund R9001 and its order.
        assertEquals(6, row("refunds", "refundNo", "R9001").get("refundStatus").getAsInt());
        assertEquals("6", row("orders", "orderCode", "O9007").get("refundStatus").getAsString());
    }

    @Test
    public void theTypePickerLeadsToTheApplyForm() {
        open(1, 0, "O9004", "307.00", false);
        assertTrue(refund.findViewById(R.id.rl_refund_goods).isShown());
        tap(R.id.rl_refund_goodsandmoney);
        assertTrue(((RadioButton) refund.findViewById(R.id.rb_refund_mag)).isChecked());
    }
}
