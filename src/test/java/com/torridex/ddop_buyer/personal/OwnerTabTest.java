/*
 * Tests the owner tab of MainActivity: the counters, balance and badges loaded from server.store,
 * the screens its items open, an expired session, and a refresh on coming back. Each test logs in,
 * starts MainActivity and clicks the owner radio button. It then waits until the balance text
 * carries the currency sign, which shows the member's data has arrived. Badges are read from the
 * count view inside each compound item, and started screens are taken off the activity's queue of
 * started intents in click order.
 */
package com.torridex.ddop_buyer.personal;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;
import com.torridex.ddop_buyer.activity.personal.SettingActivity;
import com.torridex.ddop_buyer.activity.personal.SystemNewsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the owner tab shows the member's counters, balance and badges, and opens its screens. */
public class OwnerTabTest extends PersonalTest {

    @Test
    public void ownerTabShowsCountersAndOpensItsScreens() {
        loginAsSeedBuyer();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_owner).performClick();
        waitUntil("the owner info", () -> text(main, R.id.tv_payment_for_goods_value).contains("￥"));

        assertEquals("余额  ￥500.00", text(main, R.id.tv_payment_for_goods_value));
        assertEquals("小王", text(main, R.id.bnf_owner));
        assertEquals("2", text(main.findViewById(R.id.osv_unpay), R.id.tv_messge_count));
        assertEquals("1", text(main.findViewById(R.id.osv_undeliver), R.id.tv_messge_count));
        assertEquals("2", text(main.findViewById(R.id.osv_unreceiver), R.id.tv_messge_count));
        // The replenishment badge is checked for visibility too, since a badge with no count is
        // hidden with GONE, as the cart badge shows.
        View replenish = main.findViewById(R.id.nfi_replenishment).findViewById(R.id.tv_notification_count);
        assertEquals("3", ((android.widget.TextView) replenish).getText().toString());
        assertEquals(View.VISIBLE, replenish.getVisibility());
        assertEquals("3", text(main.findViewById(R.id.nfi_bought), R.id.tv_notification_count));
        assertEquals(View.GONE, main.findViewById(R.id.nfi_shoppingcart).findViewById(R.id.tv_notification_count).getVisibility());
        // The apply-info block is shown while the member has no application, and becomes GONE once
        // one of type "2" exists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_owner_applyinfo).getVisibility());
        // The total order count is cached under the phone number followed by TOTAL_ORDER_NUM, and
        // later passed on to the order list.
        assertEquals("7", ZJSJApplication.getInstance().getACache().getAsString("13800138000TOTAL_ORDER_NUM"));

        main.findViewById(R.id.civ_portrait).performClick();
        next(main, PersonalInfoActivity.class);
        main.findViewById(R.id.civ_settings).performClick();
        // Settings is started for a result with request code 10, so it is read with
        // getNextStartedActivityForResult.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.findViewById(R.id.bnf_owner).performClick();
        next(main, SystemNewsActivity.class);
        main.findViewById(R.id.fl_address).performClick();
        next(main, ReceiverAddressActivity.class);
        main.findViewById(R.id.osv_unpay).performClick();
        Intent orders = next(main, MyOrderActivity.class);
        // Unpaid orders open the order list with type 1 and the cached total of 7.
        assertEquals(1, orders.getIntExtra("type", -1));
        assertEquals(7, orders.getIntExtra("TotalOrderNum", -1));
        main.findViewById(R.id.fl_update).performClick();
        assertEquals("http://portal.h5.example/buyer/privileges.html?from=app",
                next(main, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() {
        loginAsSeedBuyer();
        // Removing the first session row leaves the seeded token unknown to the server, so the
        // tab's load is refused.
        server.store.table("sessions").remove(0);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_owner).performClick();
        waitUntil("the relogin dialog", () -> {
            // peek leaves the intent queued, so the check after the wait can still take it with
            // getNextStartedActivity.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(GlobalDialogActivity.class.getName());
        });
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("intent", 0));
        // With no data loaded, only the label remains once the text is trimmed.
        assertEquals("余额", text(main, R.id.tv_payment_for_goods_value).trim());
    }

    @Test
    public void comingBackToTheTabShowsTheCountersAsTheyAreNow() {
        loginAsSeedBuyer();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_owner).performClick();
        waitUntil("the owner info", () -> text(main, R.id.tv_payment_for_goods_value).contains("￥"));

        // Meanwhile: the unpaid orders paid, goods put in the cart, a shop applied for, money recharged.
        for (JsonObject order : server.store.where("orders", "memberNo", "M0001")) {
            if ("1".equals(order.get("status").getAsString())) {
                order.addProperty("status", 2);
            }
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("memberNo", "M0001");
        server.store.table("carts").add(cart);
        JsonObject application = new JsonObject();
        application.addProperty("memberNo", "M0001");
        application.addProperty("type", "2");
        server.store.table("applications").add(application);
        // The balance "1234567.5" is shown as ￥1,234,567.50, with thousands grouped and two
        // decimals.
        server.store.find("members", "memberNo", "M0001").addProperty("availableAmount", "1234567.5");

        // The tab reloads its counters when the activity is returned to, with no click on the tab
        // again.
        comeBackTo(main);
        waitUntil("the counters now", () -> text(main, R.id.tv_payment_for_goods_value).equals("余额  ￥1,234,567.50"));
        // An unpaid count of zero hides the order badge with INVISIBLE, unlike the GONE used for
        // the notification badges.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.osv_unpay).findViewById(R.id.tv_messge_count).getVisibility());
        assertEquals("3", text(main.findViewById(R.id.osv_undeliver), R.id.tv_messge_count));
        View cartBadge = main.findViewById(R.id.nfi_shoppingcart).findViewById(R.id.tv_notification_count);
        assertEquals(View.VISIBLE, cartBadge.getVisibility());
        assertEquals("1", ((android.widget.TextView) cartBadge).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_owner_applyinfo).getVisibility());
    }
}
