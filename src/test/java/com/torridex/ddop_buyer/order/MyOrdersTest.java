/*
 * Drives the buyer's order list through its tabs and checks both what each order row shows and
 * what the backend's store holds after each action. open builds MyOrderActivity on one tab and
 * waits until the visible fragment's expandable list holds the expected number of orders. group,
 * row, state and tap then find an order by its code, scroll its header or its last goods row into
 * view, and read or click it. Tests also edit store rows directly before a tap, so the backend
 * sees an order change that the list on screen does not yet show. open must run before any row
 * lookup, because list is only set there.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.domain.OrderListBean;
import com.torridex.ddop_buyer.fragment.personal.MyOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by status: cancel, pay one or several, confirm and delay receipt. */
public class MyOrdersTest extends OrderAppTest {

    /**
     * The activity from the latest open call; each later open replaces it and list together.
     */
    private MyOrderActivity orders;
    /**
     * Set only inside open's wait, and read by every helper below, so calling them before open
     * fails on a null list.
     */
    private ExpandableListView list;

    /**
     * The "type" extra picks the tab and count is how many orders that tab must list. Each try
     * lays the screen out first, so the list makes its rows, and looks the list up again, since
     * the visible fragment and its adapter may only appear after loading.
     */
    private void open(int tab, int count) {
        Intent intent = new Intent().putExtra("type", tab).putExtra("TotalOrderNum", 7);
        orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        waitUntil("the orders of tab " + tab, () -> {
            layout(orders);
            list = currentList();
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count;
        });
    }

    /**
     * Among the attached fragments, takes the MyOrderFragment whose user-visible hint is set and
     * whose view is created, so a fragment of another tab or one not yet inflated is skipped;
     * returns null when none matches, which keeps open's wait going.
     */
    private ExpandableListView currentList() {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ExpandableListView) f.getView().findViewById(R.id.expandableListView);
            }
        }
        return null;
    }

    /**
     * Linear scan over the adapter's groups, each an OrderListEntity; a code that is not listed
     * fails the test with the code as message instead of returning an index.
     */
    private int group(String orderCode) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (orderCode.equals(((OrderListBean.DataEntity.OrderListEntity) list.getExpandableListAdapter().getGroup(i)).getOrderCode())) {
                return i;
            }
        }
        throw new AssertionError(orderCode);
    }

    /** The order's header row, or its last goods row (with the order's buttons) when last. */
    private View row(String orderCode, boolean last) {
        // Both positions derive from the group index: for last, an order with 3 goods rows gives
        // child index 2, whose row carries the order's buttons.
        int group = group(orderCode);
        long packed = last ? ExpandableListView.getPackedPositionForChild(group, list.getExpandableListAdapter().getChildrenCount(group) - 1)
                : ExpandableListView.getPackedPositionForGroup(group);
        // setSelection brings the flat position on screen and the layout that follows makes its
        // row, so the row is the child at flat minus the first visible position; for example flat
        // 9 with first visible 7 gives child 2.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        layout(orders);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /**
     * Reads the status text from the order's header row.
     */
    private String state(String orderCode) {
        return textOf(row(orderCode, false), R.id.tv_orderState);
    }

    /**
     * Clicks a button in the order's last goods row, then the dialog button labelled confirm;
     * tapDialogButton asserts that a dialog exists, so the click must open one at once.
     */
    private void tap(String orderCode, int button, String confirm) {
        row(orderCode, true).findViewById(button).performClick();
        tapDialogButton(confirm);
    }

    @Test
    public void listsEveryOrderByStatusAndCancelsOnlyAnUnpaidOne() {
        // Tab 0 lists all seven seeded orders, and O9002 comes first.
        open(0, 7);
        assertEquals("O9002", ((OrderListBean.DataEntity.OrderListEntity) list.getExpandableListAdapter().getGroup(0)).getOrderCode());
        assertEquals("待付款", state("O9001"));
        assertEquals("待发货", state("O9003"));
        assertEquals("待收货", state("O9004"));
        assertEquals("退货处理中", state("O9007"));
        assertEquals("取消订单", textOf(row("O9001", true), R.id.tv_cancelOrder));

        tap("O9001", R.id.tv_cancelOrder, "确定");
        waitUntil("the cancel", () -> toastIs("订单已取消"));
        assertEquals("已取消", state("O9001"));
        // After the cancel the store holds status 0 for O9001, matching the state text just
        // checked.
        assertEquals(0, row("orders", "orderCode", "O9001").get("status").getAsInt());

        // Setting status 2 in the store before the tap makes the backend see O9002 as no longer
        // unpaid while the list still offers cancel, so the cancel is refused and the status stays
        // 2.
        row("orders", "orderCode", "O9002").addProperty("status", 2);
        tap("O9002", R.id.tv_cancelOrder, "确定");
        waitUntil("the refusal", () -> toastIs("订单状态已变更，不能取消"));
        assertEquals(2, row("orders", "orderCode", "O9002").get("status").getAsInt());

        // Tab 7 holds only one order.
        open(7, 1);
        assertEquals("退货处理中", state("O9007"));
    }

    @Test
    public void paysOneOrderOrSeveralAsOneTrade() {
        open(0, 7);
        // Paying a single order hands its 250.00 to SelectPayTypeActivity and finishes the order
        // list.
        row("O9002", true).findViewById(R.id.tv_pay).performClick();
        waitUntil("the pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("250.00", pay.getStringExtra("totalMoney"));
        assertTrue(orders.isFinishing());

        // Tab 1 lists the two unpaid orders; checking both shows the combined-pay bar, which sits
        // two parents above the list.
        open(1, 2);
        ((CheckBox) row("O9001", false).findViewById(R.id.checkbox)).performClick();
        ((CheckBox) row("O9002", false).findViewById(R.id.checkbox)).performClick();
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).findViewById(R.id.mCombine).getVisibility());
        ((View) list.getParent().getParent()).findViewById(R.id.tv_combinePay).performClick();
        waitUntil("the pay screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        pay = shadowOf(orders).getNextStartedActivity();
        // 400.00 is 250.00 for O9002 plus 150.00 for O9001; the trade the backend stored keeps
        // O9002 before O9001.
        assertEquals("400.00", pay.getStringExtra("totalMoney"));
        assertEquals("[\"O9002\",\"O9001\"]", row("trades", "tradeNo", pay.getStringExtra("tradeNo")).get("orderCodes").toString());
    }

    @Test
    public void ordersNoLongerUnpaidAreLeftOutOfACombinedPayment() {
        open(1, 2);
        ((CheckBox) row("O9001", false).findViewById(R.id.checkbox)).performClick();
        ((CheckBox) row("O9002", false).findViewById(R.id.checkbox)).performClick();
        // Once both boxes are checked, O9001 is set to status 0 in the store, so the backend
        // leaves it out of the combined trade and the app asks through a dialog before paying the
        // rest.
        row("orders", "orderCode", "O9001").addProperty("status", 0);
        ((View) list.getParent().getParent()).findViewById(R.id.tv_combinePay).performClick();
        // the loading dialog shows first
        waitUntil("the pay dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_ContinuePay) != null);
        // The dialog is laid out so its text views exist: 150.00 is the original amount left out,
        // and 250.00 is what is still owed.
        View dialog = layout(latestDialog());
        assertTrue(text(dialog, "原订单金额:") != null && text(dialog, "￥150.00") != null);
        assertTrue(text(dialog, "订单应付:") != null && text(dialog, "￥250.00") != null);
        // No pay screen starts until continue is tapped.
        assertNull(shadowOf(orders).peekNextStartedActivity());
        latestDialog().findViewById(R.id.tv_ContinuePay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals("250.00", pay.getStringExtra("totalMoney"));
        assertEquals("[\"O9002\"]", row("trades", "tradeNo", pay.getStringExtra("tradeNo")).get("orderCodes").toString());
    }

    @Test
    public void delaysThenConfirmsReceipt() {
        // Tab 3 lists two orders; in O9004's row the view with the cancel id carries the delay
        // label.
        open(3, 2);
        assertEquals("延长收货", textOf(row("O9004", true), R.id.tv_cancelOrder));
        row("O9004", true).findViewById(R.id.tv_cancelOrder).performClick();
        // The dialog shows 2 delays left, and a successful delay lowers the store's
        // balanceQuantity from 2 to 1.
        assertTrue(dialogShows("剩余可延长收货次数:2"));
        tapDialogButton("确定");
        waitUntil("the delay", () -> toastIs("延长收货成功"));
        assertEquals("1", row("orders", "orderCode", "O9004").get("balanceQuantity").getAsString());

        // With balanceQuantity at "0" the next delay is refused.
        row("orders", "orderCode", "O9004").addProperty("balanceQuantity", "0");
        tap("O9004", R.id.tv_cancelOrder, "确定");
        waitUntil("the refusal", () -> toastIs("延迟收货次数已用完"));

        // The tv_pay view in this row confirms receipt; the store then has status 5 and a
        // receiveTime.
        tap("O9004", R.id.tv_pay, "确定");
        waitUntil("the receipt", () -> toastIs("确认收货成功"));
        assertEquals(5, row("orders", "orderCode", "O9004").get("status").getAsInt());
        assertTrue(row("orders", "orderCode", "O9004").has("receiveTime"));
    }
}
