/*
 * Exercises the shopping cart screen against seeded cart rows for two merchants. It covers
 * grouping by merchant, merchant and select-all ticks with the running total, and per-SKU quantity
 * steps checked against the batch minimum and the stock. It also covers deletion, an expired
 * session, and closing the screen while a delayed scroll is pending. Helpers find laid-out rows by
 * their text and SKU steppers inside a row, and read spot quantities back from the store, so tests
 * can check both what the screen shows and what the server kept.
 */
package com.torridex.ddop_buyer.order;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.widget.AddSubEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart, listed by merchant; select, totals, quantities, delete. */
public class CartTest extends OrderAppTest {

    /**
     * The controller is kept so a test can drive the later lifecycle steps (pause, stop, destroy)
     * itself.
     */
    private ActivityController<ShoppingCarActivity> screen;
    private ShoppingCarActivity cart;
    private ExpandableListView list;

    /**
     * Builds the screen through resume and waits for at least one merchant group, then lays the
     * views out so that rows exist to search.
     */
    private void openCart() {
        screen = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
        cart = screen.get();
        list = (ExpandableListView) cart.findViewById(R.id.expandableListView);
        waitUntil("the cart", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        layout(cart);
    }

    /** The list row (group or child) that shows this text in the view with this id. */
    private View row(int id, String text) {
        // Lays out first because only rows the list has laid out are its children. The search
        // covers those rows, not the adapter's data, and returns null when none matches.
        layout(cart);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View v = row.findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private AddSubEditText sku(String goodsName, int position) {
        // The SKU list nested in a goods row is measured and laid out by hand, 1000 wide and up to
        // 2000 tall, so its SKU rows exist as children; position indexes those rows.
        ListView skus = (ListView) row(R.id.tv_goodsName, goodsName).findViewById(R.id.listView_model);
        skus.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        skus.layout(0, 0, 1000, 2000);
        return (AddSubEditText) skus.getChildAt(position).findViewById(R.id.addsubedittext);
    }

    private int spot(String goodsNo, String skuNo) {
        // Reads the SKU's spotQuantity from the stored cart row of the goods; an absent skuNo
        // fails the test with that skuNo as the message.
        for (com.google.gson.JsonElement e : row("carts", "goodsNo", goodsNo).getAsJsonArray("skuList")) {
            JsonObject sku = e.getAsJsonObject();
            if (skuNo.equals(sku.get("skuNo").getAsString())) {
                return sku.get("spotQuantity").getAsInt();
            }
        }
        throw new AssertionError(skuNo);
    }

    @Test
    public void listsSelectsAndTotalsTheCartByMerchant() {
        fillCart();
        openCart();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertNotNull(row(R.id.tv_merchantName, "潮流女装旗舰店"));
        assertNotNull(row(R.id.tv_merchantName, "简约男装工作室"));
        assertNotNull(text(cart.getWindow().getDecorView(), "购物车(2)"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlBottomBar).getVisibility());
        // Nothing is ticked when the cart opens, so the total starts at zero.
        assertEquals("￥0.00", textOf(cart, R.id.tvCountMoney));
        View tee = row(R.id.tv_goodsName, "女士纯棉短袖T恤");
        // The price line reads unit price times quantity: 8 tees at 35.00.
        assertEquals("35.00×8", textOf(tee, R.id.tv_price));

        // Ticking the merchant ticks its goods: 35.00 × 8 = 280.00.
        row(R.id.tv_merchantName, "潮流女装旗舰店").findViewById(R.id.rel_checkBox).performClick();
        assertTrue(((CheckBox) row(R.id.tv_goodsName, "女士纯棉短袖T恤").findViewById(R.id.child_checkbox)).isChecked());
        assertEquals("￥280.00", textOf(cart, R.id.tvCountMoney));

        // Select-all adds the other merchant's shirts, 6 at 120.00 = 720.00, giving 1000.00.
        cart.findViewById(R.id.select_all_checkbox).performClick();
        assertEquals("￥1000.00", textOf(cart, R.id.tvCountMoney));
        assertTrue(((CheckBox) row(R.id.tv_goodsName, "男士商务长袖衬衫").findViewById(R.id.child_checkbox)).isChecked());
    }

    @Test
    public void changesQuantitiesAndRefusesOneBelowTheBatchLimit() {
        fillCart();
        openCart();
        // Adding on the tee's first SKU raises that SKU to 5 and the goods' quantity from 8 to 9,
        // both on screen and in the stored cart row.
        sku("女士纯棉短袖T恤", 0).leftAddTextView().performClick();
        waitUntil("the new quantity", () -> "35.00×9".equals(textOf(row(R.id.tv_goodsName, "女士纯棉短袖T恤"), R.id.tv_price)));
        assertEquals(5, spot("G10011", "G10011-S"));
        assertEquals(9, row("carts", "goodsNo", "G10011").get("quantity").getAsInt());

        sku("男士商务长袖衬衫", 0).leftReduceTextView().performClick();
        waitUntil("the shirt at 5", () -> "120.00×5".equals(textOf(row(R.id.tv_goodsName, "男士商务长袖衬衫"), R.id.tv_price)));
        assertEquals(5, spot("G10021", "G10021-S"));
        // A further step would fall under the merchant's batch minimum. The toast is read without
        // waiting, so the refusal happens on the tap, and the stored quantity stays 5.
        sku("男士商务长袖衬衫", 0).leftReduceTextView().performClick();
        assertEquals("数量不能少于起批量", toast());
        assertEquals(5, spot("G10021", "G10021-S"));
    }

    @Test
    public void noMoreThanTheStockIsPutInTheCart() {
        fillCart();
        // Capping every tee SKU at 4 in stock makes the add fail, so the screen keeps 35.00×8 and
        // the first SKU keeps 4.
        for (com.google.gson.JsonElement sku : row("goods", "goodsNo", "G10011").getAsJsonArray("skus")) {
            sku.getAsJsonObject().addProperty("skuStock", 4);
        }
        openCart();
        sku("女士纯棉短袖T恤", 0).leftAddTextView().performClick();
        waitUntil("the refusal", () -> toastIs("现货库存不足，最多可购买4件"));
        assertEquals("35.00×8", textOf(row(R.id.tv_goodsName, "女士纯棉短袖T恤"), R.id.tv_price));
        assertEquals(4, spot("G10011", "G10011-S"));
    }

    /** Receives the app's "session expired" event. */
    public static class SessionWatch {
        public boolean expired;

        public void onEventMainThread(com.torridex.ddop_buyer.event.InvalidTokenIdEvent event) {
            expired = true;
        }
    }

    @Test
    public void anExpiredSessionShowsNoCartAndAsksToLogInAgain() {
        fillCart();
        // Deleting the seeded session makes the server treat the app's token as expired.
        server.store.table("sessions").remove(row("sessions", "tokenId", "T-SEED-M0001"));
        SessionWatch watch = new SessionWatch();
        // The watcher is registered before the screen is built, so it cannot miss the event the
        // cart request causes; finally unregisters it so it does not outlive this test.
        de.greenrobot.event.EventBus.getDefault().register(watch);
        try {
            cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
            list = (ExpandableListView) cart.findViewById(R.id.expandableListView);
            waitUntil("the expired session", () -> watch.expired);
            assertNotNull(text(cart.getWindow().getDecorView(), "购物车(0)"));
            // Either no adapter or an empty one is accepted.
            assertTrue(list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() == 0);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(watch);
        }
    }

    @Test
    public void leavingTheCartJustAfterASettleWithLimitNoticesDoesNotCrash() {
        fillCart();
        openCart();
        cart.findViewById(R.id.select_all_checkbox).performClick();
        cart.findViewById(R.id.btnSettle).performClick();
        // Settling with everything ticked reaches a merchant below its minimum, which shows the
        // 20-piece notice.
        waitUntil("the limit notice", () -> row(R.id.tv_notify_content, "*该商家满20件起批") != null);

        cart.onBackPressed();
        // The back press and the remaining lifecycle steps destroy the screen while the settle's
        // delayed scroll is still queued on the main looper.
        screen.pause().stop().destroy();
        // Past the half second after which the settle scrolls to the merchant with the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Running the looper past that delay makes the scroll fire after destruction; reaching
        // this assertion without an exception is the check.
        assertTrue(cart.isDestroyed());
    }

    @Test
    public void deletesGoodsAndTheirMerchantFromTheCart() {
        fillCart();
        openCart();
        TextView edit = text(cart.getWindow().getDecorView(), "编辑");
        // Edit mode shows the delete buttons on goods rows.
        edit.performClick();
        row(R.id.tv_goodsName, "男士商务长袖衬衫").findViewById(R.id.iv_delete).performClick();
        tapDialogButton("确定");
        // Deleting the merchant's only goods removes its group too, leaving one group, and the
        // stored cart row goes as well.
        waitUntil("the shirt gone", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertNull(row(R.id.tv_merchantName, "简约男装工作室"));
        assertNull(row("carts", "goodsNo", "G10021"));
        assertNotNull(row("carts", "goodsNo", "G10011"));
    }
}
