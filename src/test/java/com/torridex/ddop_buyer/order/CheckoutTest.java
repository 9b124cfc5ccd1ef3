/*
 * Follows the cart through settlement into order confirmation and order creation. Selecting all
 * and settling either shows each merchant's minimum notice and stops, or opens the confirm screen,
 * whose total includes delivery fees for the chosen address. Submitting creates one order per
 * merchant under one trade, empties the cart, updates the stock and opens payment. Cases cover an
 * unticked merchant, a changed address, stock that drops after confirmation, and a member with no
 * address; each refused submit must leave the stored orders and cart untouched.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ConfirmOrderActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settle the cart (the merchants' minimums), confirm the order and create it. */
public class CheckoutTest extends OrderAppTest {

    private ShoppingCarActivity cart;
    private ExpandableListView list;

    /**
     * Waits for both merchant groups before ticking, so select-all covers both; settle then either
     * starts the confirm screen or shows notices.
     */
    private void selectAllAndSettle() {
        cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        list = (ExpandableListView) cart.findViewById(R.id.expandableListView);
        waitUntil("the cart", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        cart.findViewById(R.id.select_all_checkbox).performClick();
        cart.findViewById(R.id.btnSettle).performClick();
    }

    private List<String> limitNotices() {
        // Only laid-out rows are searched; a notice counts when it is shown and not empty, in the
        // order the rows appear.
        layout(cart);
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View notice = list.getChildAt(i).findViewById(R.id.tv_notify_content);
            if (notice != null && notice.isShown() && ((TextView) notice).getText().length() > 0) {
                notices.add(((TextView) notice).getText().toString());
            }
        }
        return notices;
    }

    private ConfirmOrderActivity confirmOrder() {
        // The confirm screen's intent appears only after settling completes. Robolectric does not
        // start it by itself, so the same intent is used to build that screen.
        waitUntil("the confirm order screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    @Test
    public void aMerchantBelowItsMinimumStopsCheckoutWithItsLimit() {
        fillCart();
        selectAllAndSettle();
        // The default cart has 8 tees worth 280.00, under the first merchant's 10 pieces or
        // 300.00, and 6 shirts, under the second's 20 pieces, so both merchants show notices.
        waitUntil("the limit notices", () -> limitNotices().size() == 2);
        assertEquals("[*该商家满10件或者300元起批, *该商家满20件起批]", limitNotices().toString());
        assertNull(shadowOf(cart).getNextStartedActivity());
        // The member's seeded 7 orders stay 7, so no order was made.
        assertEquals(7, server.store.where("orders", "memberNo", "M0001").size());
    }

    @Test
    public void aMerchantUntickedAfterItsLimitNoticeIsLeftOutOfTheNextSettle() {
        fillCart();
        // Raising the tee's S SKU to 6 takes that goods to 10 pieces and meets the first
        // merchant's minimum, so only the 20-piece notice remains.
        setSpot("G10011", "G10011-S", 6);
        selectAllAndSettle();
        waitUntil("the limit notice", () -> limitNotices().size() == 1);
        assertEquals("[*该商家满20件起批]", limitNotices().toString());

        for (View box : all(list, android.widget.RelativeLayout.class)) {
            // The merchant checkbox tagged 1 is the one with the notice; after it is unticked, the
            // confirm screen holds one group of 10 pieces.
            if (box.getId() == R.id.rel_checkBox && Integer.valueOf(1).equals(box.getTag())) {
                box.performClick();
            }
        }
        cart.findViewById(R.id.btnSettle).performClick();
        layout(cart);
        ConfirmOrderActivity confirm = confirmOrder();
        assertEquals(1, ((ExpandableListView) confirm.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        assertEquals("共10件", textOf(confirm, R.id.tv_total_quantity));
    }

    @Test
    public void checksOutBothMerchantsToOneTradeAndOpensPayment() {
        fillCart();
        setSpot("G10011", "G10011-S", 6);
        // With 6 + 4 tees and 20 shirts both minimums are met: 10 × 35.00 = 350.00 and 20 × 120.00
        // = 2400.00, 2750.00 before delivery.
        setSpot("G10021", "G10021-S", 20);
        selectAllAndSettle();
        ConfirmOrderActivity confirm = confirmOrder();
        // 2770.00 is 2750.00 plus 20.00 in fees for the default address, 10.00 per order as the
        // amounts below show.
        waitUntil("the fees of the default address", () -> "￥2770.00".equals(textOf(confirm, R.id.tv_total_price)));
        assertEquals("王小明", textOf(confirm, R.id.tv_consignee_name));
        assertEquals("浙江省杭州市上城区解放路100号", textOf(confirm, R.id.tv_address));
        assertEquals("共30件", textOf(confirm, R.id.tv_total_quantity));
        assertEquals(2, ((ExpandableListView) confirm.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());

        confirm.findViewById(R.id.bt_submit_order).performClick();
        waitUntil("the payment screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2770.00", pay.getStringExtra("totalMoney"));
        assertTrue(confirm.isFinishing());
        // One trade holds both merchants' orders; each is stored at status 1 with the default
        // address 801.
        JsonObject trade = row("trades", "tradeNo", pay.getStringExtra("tradeNo"));
        assertEquals(2, trade.getAsJsonArray("orderCodes").size());
        List<String> amounts = new ArrayList<>();
        for (JsonElement code : trade.getAsJsonArray("orderCodes")) {
            JsonObject order = row("orders", "orderCode", code.getAsString());
            assertEquals(1, order.get("status").getAsInt());
            assertEquals("801", order.get("addressId").getAsString());
            amounts.add(order.get("totalAmount").getAsString());
        }
        // Each order's amount is goods plus its fee: 350.00 + 10.00 and 2400.00 + 10.00.
        assertEquals("[360.00, 2410.00]", amounts.toString());
        // Ordered rows leave the member's cart, and the stored stock is then checked per SKU.
        assertEquals(0, server.store.where("carts", "memberNo", "M0001").size());
        assertEquals(94, stock("G10011", "G10011-S"));
        assertEquals(76, stock("G10011", "G10011-M"));
        assertEquals(80, stock("G10021", "G10021-S"));
    }

    @Test
    public void anotherReceiverAddressResettlesTheDeliveryFees() {
        // A copy of address 802 is edited into a Beijing address with id 5001, so the seeded rows
        // stay as they were and the list holds three addresses.
        JsonObject beijing = row("addresses", "id", "802").deepCopy();
        beijing.addProperty("id", "5001");
        beijing.addProperty("consigneeName", "王小明");
        beijing.addProperty("provinceNo", "110000");
        beijing.addProperty("provinceName", "北京市");
        beijing.addProperty("cityName", "北京市");
        beijing.addProperty("countyName", "东城区");
        beijing.addProperty("detailAddress", "长安街1号");
        server.store.table("addresses").add(beijing);
        fillCart();
        setSpot("G10011", "G10011-S", 6);
        setSpot("G10021", "G10021-S", 20);
        selectAllAndSettle();
        ConfirmOrderActivity confirm = confirmOrder();
        waitUntil("the fees of the default address", () -> "￥2770.00".equals(textOf(confirm, R.id.tv_total_price)));

        confirm.findViewById(R.id.rl_address).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ReceiverAddressActivity.class.getName(), choose.getComponent().getClassName());
        ReceiverAddressActivity addresses = Robolectric.buildActivity(ReceiverAddressActivity.class, choose).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.lv_address);
        waitUntil("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        layout(addresses);
        // Picks the third row; the address screen finishes and returns the chosen address as its
        // result.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(addresses.isFinishing());
        // The two screens were built separately, so nothing routes the result between them and it
        // is handed back by hand.
        shadowOf(confirm).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The new address brings 4.00 less in fees: 2750.00 + 16.00 = 2766.00.
        waitUntil("the fees to Beijing", () -> "￥2766.00".equals(textOf(confirm, R.id.tv_total_price)));
        assertEquals("北京市北京市东城区长安街1号", textOf(confirm, R.id.tv_address));

        confirm.findViewById(R.id.bt_submit_order).performClick();
        waitUntil("the payment screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("2766.00", shadowOf(confirm).getNextStartedActivity().getStringExtra("totalMoney"));
        // The order created for address 5001 stores that address's province number 110000.
        assertEquals("110000", row("orders", "addressId", "5001").get("provinceNo").getAsString());
    }

    @Test
    public void anOrderTheStockNoLongerCoversIsRefusedWithItsReason() {
        fillCart();
        setSpot("G10011", "G10011-S", 6);
        setSpot("G10021", "G10021-S", 20);
        selectAllAndSettle();
        ConfirmOrderActivity confirm = confirmOrder();
        waitUntil("the fees of the default address", () -> "￥2770.00".equals(textOf(confirm, R.id.tv_total_price)));
        // Stock drops to 2 only after the confirm screen has loaded, so the shortage is found on
        // submit, not on settle.
        for (JsonElement sku : row("goods", "goodsNo", "G10011").getAsJsonArray("skus")) {
            sku.getAsJsonObject().addProperty("skuStock", 2);
        }
        confirm.findViewById(R.id.bt_submit_order).performClick();
        waitUntil("the refusal", () -> toastIs("女士纯棉短袖T恤现货库存不足"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // A refused submit creates no order and keeps both cart rows.
        assertEquals(7, server.store.where("orders", "memberNo", "M0001").size());
        assertEquals(2, server.store.where("carts", "memberNo", "M0001").size());
    }

    @Test
    public void withNoReceiverAddressNothingIsOrdered() {
        // Removing both seeded addresses leaves the member with none.
        server.store.table("addresses").remove(row("addresses", "id", "801"));
        server.store.table("addresses").remove(row("addresses", "id", "802"));
        fillCart();
        setSpot("G10011", "G10011-S", 6);
        setSpot("G10021", "G10021-S", 20);
        selectAllAndSettle();
        ConfirmOrderActivity confirm = confirmOrder();
        waitUntil("no address", () -> confirm.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.bt_submit_order).performClick();
        // The toast is read without waiting, so the refusal happens on the tap itself, and nothing
        // reaches the stored orders or cart.
        assertEquals("请输入详细地址", toast());
        assertEquals(7, server.store.where("orders", "memberNo", "M0001").size());
        assertEquals(2, server.store.where("carts", "memberNo", "M0001").size());
    }
}
