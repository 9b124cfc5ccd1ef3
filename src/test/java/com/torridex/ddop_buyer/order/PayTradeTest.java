/*
 * Drives SelectPayTypeActivity under Robolectric against the server that OrderAppTest provides,
 * then checks both the screen and the stored rows. Each test builds a trade with tradeFor and
 * opens the pay screen through open. It then ticks a method and taps pay through tapPay, waits for
 * the completion dialog, and reads the toast and the trades, orders and members rows. A payment
 * counts only when notifyPaid has recorded the notification before the tap; the SDK's
 * setPaidForTest switch alone changes nothing. answerAndGo ends a run by checking the move to
 * MyOrderActivity.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay a trade with Alipay or WeChat, with or without the balance. */
public class PayTradeTest extends OrderAppTest {

    /**
     * The trade number and the total go in as string extras. The screen is returned only once the
     * balance text has arrived.
     */
    private SelectPayTypeActivity open(String tradeNo, String totalMoney) {
        Intent intent = new Intent().putExtra("tradeNo", tradeNo).putExtra("totalMoney", totalMoney);
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        waitUntil("the balance", () -> textOf(pay, R.id.tv_balance).length() > 0);
        // The pay password's state comes in a reply of its own: a tap before it only asks again.
        awaitReplies();
        return pay;
    }

    /**
     * The method must be ticked before the pay tap; the first test shows that the pay button is
     * not clickable while no method is chosen.
     */
    private void tapPay(SelectPayTypeActivity pay, int method) {
        ((CheckBox) pay.findViewById(method)).setChecked(true);
        pay.findViewById(R.id.bt_pay).performClick();
    }

    /**
     * Returns the intent for MyOrderActivity, whose "type" extra the tests expect to be 2 after
     * "是" and 1 after "否". The pay screen is left finishing, so any further attempt needs a
     * freshly opened screen.
     */
    private Intent answerAndGo(SelectPayTypeActivity pay, String button) {
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        tapDialogButton(button);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        return next;
    }

    @Test
    public void alipayPaysTheOrderOnceTheServiceHasNotifiedIt() throws Exception {
        String trade = tradeFor("O9001");
        SelectPayTypeActivity pay = open(trade, "150.00");
        assertEquals("150.00", textOf(pay, R.id.tv_money));
        assertEquals("500.00", textOf(pay, R.id.tv_balance));
        assertEquals("预付款余额充足", textOf(pay, R.id.tv_advancepayment));
        assertFalse(pay.findViewById(R.id.bt_pay).isClickable());

        // The order of steps matters: set the SDK switch, then call notifyPaid with the same
        // trade, method and amount, and only then tap pay. Otherwise the trade stays unpaid.
        PayTask.setPaidForTest(true);
        notifyPaid(trade, "AlipayQuick", "150.00");
        tapPay(pay, R.id.cb_alipay);
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertEquals("支付成功", toast());
        assertEquals("AlipayQuick", row("trades", "tradeNo", trade).get("payMethod").getAsString());
        assertEquals(2, row("orders", "orderCode", "O9001").get("status").getAsInt());
        // The balance box was never ticked, so Alipay pays all 150.00 and availableAmount stays at
        // 500.00.
        assertEquals("500.00", memberField("availableAmount"));
        assertEquals(2, answerAndGo(pay, "是").getIntExtra("type", -1));
    }

    @Test
    public void withoutTheServicesRecordNothingIsPaid() throws Exception {
        String trade = tradeFor("O9001");
        SelectPayTypeActivity pay = open(trade, "150.00");
        tapPay(pay, R.id.cb_alipay);
        assertEquals(1, answerAndGo(pay, "否").getIntExtra("type", -1));
        assertEquals(1, row("orders", "orderCode", "O9001").get("status").getAsInt());

        PayTask.setPaidForTest(true);
        // Here the SDK reports success but no notification was recorded, so the trade's paid flag
        // stays false and the order stays at status 1.
        SelectPayTypeActivity again = open(trade, "150.00");
        tapPay(again, R.id.cb_alipay);
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertNotEquals("支付成功", toast());
        assertFalse(row("trades", "tradeNo", trade).get("paid").getAsBoolean());
        assertEquals(1, row("orders", "orderCode", "O9001").get("status").getAsInt());

        SelectPayTypeActivity weChat = open(trade, "150.00");
        tapPay(weChat, R.id.cb_weipay);
        waitUntil("WeChat's answer", () -> shadowOf(weChat).peekNextStartedActivity() != null);
        // WeChat's answer is passed on by building WXPayEntryActivity from the intent that the pay
        // screen started. The completion dialog is awaited only after this step.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(weChat).getNextStartedActivity()).setup();
        assertEquals(1, answerAndGo(weChat, "否").getIntExtra("type", -1));
        assertEquals(1, row("orders", "orderCode", "O9001").get("status").getAsInt());
    }

    @Test
    public void weChatPaysSeveralOrdersOfOneTrade() throws Exception {
        // One trade covers two orders, so the single 400.00 notification must move both O9001 and
        // O9002 to status 2.
        String trade = tradeFor("O9001,O9002");
        SelectPayTypeActivity pay = open(trade, "400.00");
        WXAPIFactory.setPaidForTest(true);
        notifyPaid(trade, "WeChatMobile", "400.00");
        tapPay(pay, R.id.cb_weipay);
        waitUntil("WeChat's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertEquals("支付成功", toast());
        assertEquals("WeChatMobile", row("trades", "tradeNo", trade).get("payMethod").getAsString());
        assertEquals(2, row("orders", "orderCode", "O9001").get("status").getAsInt());
        assertEquals(2, row("orders", "orderCode", "O9002").get("status").getAsInt());
    }

    /**
     * Both the balance box and Alipay are ticked. The password is then typed into the latest
     * dialog, which is confirmed.
     */
    private void payWithBalanceAndAlipay(SelectPayTypeActivity pay, String password) {
        ((CheckBox) pay.findViewById(R.id.cb_balancepay)).setChecked(true);
        tapPay(pay, R.id.cb_alipay);
        ((EditText) latestDialog().findViewById(R.id.dialog_et_pwd)).setText(password);
        latestDialog().findViewById(R.id.dialog_tv_confirm).performClick();
    }

    @Test
    public void theBalancePaysPartOnlyWithTheRightPayPassword() throws Exception {
        // Sets availableAmount to 100.00 through the row that row returns. The 250.00 trade is
        // then not covered, so the balance box and the pay info are shown.
        row("members", "memberNo", "M0001").addProperty("availableAmount", "100.00");
        setPayPassword("123456");
        String trade = tradeFor("O9002");
        SelectPayTypeActivity pay = open(trade, "250.00");
        assertEquals("预付款余额不足，还需支付", textOf(pay, R.id.tv_advancepayment));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.cb_balancepay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_payinfo).getVisibility());

        // A wrong password leaves the balance at 100.00 and the order at status 1.
        payWithBalanceAndAlipay(pay, "654321");
        waitUntil("the refusal", () -> toastIs("支付密码错误"));
        assertEquals("100.00", memberField("availableAmount"));
        assertEquals(1, row("orders", "orderCode", "O9002").get("status").getAsInt());

        PayTask.setPaidForTest(true);
        // Worked numbers: the 250.00 total minus the 100.00 balance leaves 150.00 for Alipay, so
        // the notification carries 150.00. After paying, the balance drops from 100.00 to 0.00,
        // and a balance record of -100.00 is kept under the trade number.
        notifyPaid(trade, "AlipayQuick", "150.00");
        payWithBalanceAndAlipay(pay, "123456");
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertEquals("支付成功", toast());
        assertEquals("0.00", memberField("availableAmount"));
        assertEquals(2, row("orders", "orderCode", "O9002").get("status").getAsInt());
        assertEquals("-100.00", row("balanceRecords", "outBizNo", trade).get("amount").getAsString());
    }
}
