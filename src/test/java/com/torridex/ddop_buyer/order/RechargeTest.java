/*
 * Tests the recharge centre's amounts and level upgrades, and the online recharge that follows
 * them. openCentre waits until the member level reads V1, and recharge switches to a typed amount
 * and confirms it. rechargeScreen chains these steps, accepts the upgrade dialog and builds
 * BalanceRechargeActivity from the intent the centre started. The shared centre field holds the
 * last centre opened, so recharge works only after openCentre. A recharge counts only once
 * notifyPaid has recorded its trade.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.BalanceRechargeActivity;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the recharge centre's levels and amounts, and recharging the balance online. */
public class RechargeTest extends OrderAppTest {

    private RechargeCenterActivity centre;

    private void openCentre() {
        centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        waitUntil("the levels", () -> "V1".equals(textOf(centre, R.id.tv_memberlevel)));
    }

    private void recharge(String amount) {
        // Tapping the other-amount row first makes the typed field the amount used. The centre
        // formats the input, so "1000" comes back as "1000.00" in the dialog and in the extras.
        centre.findViewById(R.id.ll_othermoney_root).performClick();
        ((EditText) centre.findViewById(R.id.et_othermoney)).setText(amount);
        centre.findViewById(R.id.bt_confim_recharge).performClick();
    }

    /** Recharges 1000.00 in the centre and confirms: the online recharge screen. */
    private BalanceRechargeActivity rechargeScreen() {
        openCentre();
        recharge("1000");
        waitUntil("the upgrade dialog", () -> dialogShows("本次充值：￥1000.00\n可升级至：V3"));
        tapDialogButton("确定");
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(BalanceRechargeActivity.class.getName(), next.getComponent().getClassName());
        // From level 1, a 1000.00 recharge reaches level 3. The screen receives it as the string
        // "3", with CurrentLevel "1".
        assertEquals("3", next.getStringExtra("level"));
        assertEquals("1000.00", next.getStringExtra("money"));
        assertTrue(next.getBooleanExtra("isFirstinput", false));
        assertEquals("1", next.getStringExtra("CurrentLevel"));
        BalanceRechargeActivity screen = Robolectric.buildActivity(BalanceRechargeActivity.class, next).setup().get();
        assertEquals("1000.00", textOf(screen, R.id.tv_money));
        return screen;
    }

    /**
     * The recharge trade is the trades row with serviceType "5". It is null until the pay tap has
     * created it.
     */
    private JsonObject rechargeTrade() {
        return row("trades", "serviceType", "5");
    }

    @Test
    public void theCentreShowsTheLevelsAndWhatAnAmountReaches() {
        openCentre();
        assertEquals("￥500.00", textOf(centre, R.id.tv_member_balance));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_level_one).getVisibility());

        // With no typed amount, confirming uses ￥10000, which the dialog shows as reaching the top
        // level, V6.
        centre.findViewById(R.id.bt_confim_recharge).performClick();
        waitUntil("the top level's dialog", () -> dialogShows("本次充值：￥10000\n可升级至：V6"));
        tapDialogButton("取消");

        recharge("500");
        waitUntil("the no-upgrade dialog", () -> dialogShows("本次充值：￥500.00\n不能升级会员等级\n充值金额未达到更高等级的要求"));
        tapDialogButton("取消");

        // An empty amount or a lone "." is refused with a toast, and no activity is started.
        recharge("");
        assertEquals("请输入正确的金额", toast());
        recharge(".");
        assertEquals("请输入正确的金额", toast());
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void anOnlineRechargeRaisesBalanceAndLevelOncePaid() throws Exception {
        BalanceRechargeActivity screen = rechargeScreen();
        PayTask.setPaidForTest(true);
        ((CheckBox) screen.findViewById(R.id.cb_alipay)).setChecked(true);
        screen.findViewById(R.id.bt_pay).performClick();
        // The trade number exists only after the pay tap, so the test steps until the row appears
        // before it sends the notification.
        stepUntil("the recharge trade", () -> rechargeTrade() != null);
        notifyPaid(rechargeTrade().get("tradeNo").getAsString(), "AlipayQuick", "1000.00");
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertEquals("支付成功", toast());
        // Worked numbers: the 500.00 balance plus the 1000.00 recharge gives 1500.00, and the
        // level rises from 1 to 3. A balance record of 1000.00 is kept under the trade number.
        assertEquals("1500.00", memberField("availableAmount"));
        assertEquals("3", memberField("memberLevel"));
        String trade = rechargeTrade().get("tradeNo").getAsString();
        assertEquals("1000.00", row("balanceRecords", "outBizNo", trade).get("amount").getAsString());
        assertEquals("3", row("deposits", "amount", "1000.00").get("level").getAsString());
        tapDialogButton("是");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() {
        BalanceRechargeActivity screen = rechargeScreen();
        ((CheckBox) screen.findViewById(R.id.cb_alipay)).setChecked(true);
        // Neither the SDK switch nor notifyPaid is set here. The dialog still appears, but the
        // balance, the level and the paid flag stay as they were.
        screen.findViewById(R.id.bt_pay).performClick();
        waitUntil("the pay dialog", () -> dialogShows("是否已完成支付？"));
        assertEquals("500.00", memberField("availableAmount"));
        assertEquals("1", memberField("memberLevel"));
        assertEquals(false, rechargeTrade().get("paid").getAsBoolean());
    }
}
