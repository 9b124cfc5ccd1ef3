/*
 * Walks the balance payment screens SelectPayTypeActivity, InputPayPwdActivity and
 * SettingPayPwdActivity. Because Robolectric only records a started intent, each next screen is
 * built by hand from the intent the previous one started. Each trade is made on the backend with
 * tradeFor before its pay screen opens. Results are checked in the member, order, trade and
 * balance-record rows. The pay password is kept in the store as MD5 hex, so setPayPassword
 * arranges it and md5 checks it.
 */
package com.torridex.ddop_buyer.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.InputPayPwdActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.pay.SettingPayPwdActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: pay with the balance alone behind the pay password, and set that password. */
public class PayPasswordTest extends OrderAppTest {

    /** From the pay screen of O9001's trade, the balance row opens the next screen. */
    private Intent tapBalanceRow(String trade) {
        // totalMoney is fixed at 150.00, O9001's amount. The row is clicked again on each wait try
        // until some activity has been started, then no more, so exactly one intent is queued.
        Intent intent = new Intent().putExtra("tradeNo", trade).putExtra("totalMoney", "150.00");
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        waitUntil("the next screen", () -> {
            if (shadowOf(pay).peekNextStartedActivity() == null) {
                pay.findViewById(R.id.rl_balance_content).performClick();
            }
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        return shadowOf(pay).getNextStartedActivity();
    }

    private InputPayPwdActivity passwordScreen(String trade) {
        Intent next = tapBalanceRow(trade);
        assertEquals(InputPayPwdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InputPayPwdActivity.class, next).setup().get();
    }

    private void submit(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.bt_submit).performClick();
    }

    /**
     * A password in the right format first brings a confirmation dialog, and its confirm button
     * sends the payment.
     */
    private void payWith(InputPayPwdActivity screen, String password) {
        submit(screen, password);
        waitUntil("the confirmation", () -> dialogShows("确定要支付该订单吗？"));
        tapDialogButton("确定");
    }

    @Test
    public void theBalancePaysTheTradeWithTheRightPasswordOnly() throws Exception {
        setPayPassword("123456");
        String trade = tradeFor("O9001");
        InputPayPwdActivity screen = passwordScreen(trade);
        assertEquals("150.00", textOf(screen, R.id.tv_setpaypwd_info2));

        // An empty password and a two-digit one are refused on the screen with toasts, before any
        // dialog.
        submit(screen, "");
        assertEquals("请输入支付密码", toast());
        submit(screen, "12");
        assertEquals("密码格式不正确", toast());
        payWith(screen, "654321");
        waitUntil("the refusal", () -> toastIs("支付密码错误"));
        // A wrong password leaves the balance at 500.00 and the order unpaid at status 1.
        assertEquals("500.00", memberField("availableAmount"));
        assertEquals(1, row("orders", "orderCode", "O9001").get("status").getAsInt());

        // With the right password the balance drops from 500.00 to 350.00, the trade records
        // Balance as its method, O9001 reaches status 2 and a -150.00 balance record is keyed by
        // the trade number; the app opens the order list on tab 2 with result code 2.
        payWith(screen, "123456");
        waitUntil("the order list", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("支付成功", toast());
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("type", -1));
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("350.00", memberField("availableAmount"));
        assertEquals("Balance", row("trades", "tradeNo", trade).get("payMethod").getAsString());
        assertEquals(2, row("orders", "orderCode", "O9001").get("status").getAsInt());
        assertEquals("-150.00", row("balanceRecords", "outBizNo", trade).get("amount").getAsString());
    }

    @Test
    public void fiveWrongPasswordsInARowLockTheBalance() throws Exception {
        setPayPassword("123456");
        InputPayPwdActivity screen = passwordScreen(tradeFor("O9001"));
        // Each reply is handled before the next try: replies on two connections can cross.
        for (int i = 1; i <= 5; i++) {
            payWith(screen, "65432" + i);
            awaitReplies();
            assertEquals("支付密码错误", toast());
            assertEquals(i, row("members", "memberNo", "M0001").get("payPwdErrors").getAsInt());
        }
        // After five misses even the right password is refused with the lock toast, and neither
        // the balance nor the order changes.
        payWith(screen, "123456");
        waitUntil("the lock", () -> toastIs("输入错误次数过多,请稍后在试。"));
        assertEquals("500.00", memberField("availableAmount"));
        assertEquals(1, row("orders", "orderCode", "O9001").get("status").getAsInt());
    }

    @Test
    public void aShortBalanceWithNoPasswordSetsOneThenPaysTheRestByAlipay() throws Exception {
        // A balance of 100.00 cannot cover 250.00, so both the balance and Alipay are checked and
        // the remaining 150.00 goes to Alipay.
        row("members", "memberNo", "M0001").addProperty("availableAmount", "100.00");
        String trade = tradeFor("O9002");
        Intent intent = new Intent().putExtra("tradeNo", trade).putExtra("totalMoney", "250.00");
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        // The boxes are checked only after the balance text has loaded.
        waitUntil("the balance", () -> textOf(pay, R.id.tv_balance).length() > 0);
        ((android.widget.CheckBox) pay.findViewById(R.id.cb_balancepay)).setChecked(true);
        ((android.widget.CheckBox) pay.findViewById(R.id.cb_alipay)).setChecked(true);
        waitUntil("the password screen", () -> {
            if (shadowOf(pay).peekNextStartedActivity() == null) {
                pay.findViewById(R.id.bt_pay).performClick();
            }
            return shadowOf(pay).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SettingPayPwdActivity.class.getName(), next.getComponent().getClassName());
        SettingPayPwdActivity setting = Robolectric.buildActivity(SettingPayPwdActivity.class, next).setup().get();
        submit(setting, "123456");
        waitUntil("the success dialog", () -> dialogShows("支付密码设置成功"));
        tapDialogButton("确定");
        Intent input = shadowOf(setting).getNextStartedActivity();
        // The mixture extra marks the input screen as paying part of the trade by balance.
        assertTrue(input.getBooleanExtra("mixture", false));
        InputPayPwdActivity screen = Robolectric.buildActivity(InputPayPwdActivity.class, input).setup().get();

        // The Alipay switch is set and the 150.00 is reported to the backend before the password
        // is sent, so the trade counts as paid in full; the balance then ends at 0.00 and O9002 at
        // status 2.
        PayTask.setPaidForTest(true);
        notifyPaid(trade, "AlipayQuick", "150.00");
        payWith(screen, "123456");
        waitUntil("the order list", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("支付成功", toast());
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("type", -1));
        assertEquals("0.00", memberField("availableAmount"));
        assertEquals(2, row("orders", "orderCode", "O9002").get("status").getAsInt());
    }

    @Test
    public void withNoPayPasswordTheBalanceRowSetsOneFirst() throws Exception {
        String trade = tradeFor("O9001");
        // With no pay password stored, the balance row opens the setting screen instead of the
        // input screen.
        Intent next = tapBalanceRow(trade);
        assertEquals(SettingPayPwdActivity.class.getName(), next.getComponent().getClassName());
        SettingPayPwdActivity setting = Robolectric.buildActivity(SettingPayPwdActivity.class, next).setup().get();

        // A three-digit password is refused with a toast and the store is left unchanged.
        submit(setting, "123");
        assertEquals("密码格式不正确", toast());
        assertEquals("", memberField("payPasswd"));

        // A valid password is stored as its MD5 hex; confirming the success dialog starts the
        // input screen with the same trade and 150.00, sets result code 10 and finishes the
        // setting screen.
        submit(setting, "123456");
        waitUntil("the success dialog", () -> dialogShows("支付密码设置成功"));
        assertEquals(md5("123456"), memberField("payPasswd"));
        tapDialogButton("确定");
        Intent input = shadowOf(setting).getNextStartedActivity();
        assertEquals(InputPayPwdActivity.class.getName(), input.getComponent().getClassName());
        assertEquals(trade, input.getStringExtra("tradeNo"));
        assertEquals("150.00", input.getStringExtra("totalMoney"));
        assertEquals(10, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }
}
