/*
 * Checks the points screens against the integral records in the server store. The history screen
 * shows the current month's total in its header and earlier months as list rows; a row, or the
 * header, opens the detail screen for that month's orders. openHistory and openDetail wait for the
 * server's answer, shown by the root becoming visible or by the expected row count, before any
 * text is read.
 */
package com.torridex.ddop_buyer.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.IntegralDetailActivity;
import com.torridex.ddop_buyer.activity.personal.IntegralHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J12: the points earned month by month, and one month's orders. */
public class PointsTest extends PersonalTest {

    private static RecyclerView list(android.app.Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    private IntegralHistoryActivity openHistory() {
        IntegralHistoryActivity history = start(IntegralHistoryActivity.class);
        // The root becomes visible once the history has loaded.
        waitUntil("the points", () -> history.findViewById(R.id.rl_integral_root).getVisibility() == View.VISIBLE);
        return history;
    }

    private IntegralDetailActivity openDetail(IntegralHistoryActivity history, View clicked, int orders) {
        clicked.performClick();
        IntegralDetailActivity detail = start(IntegralDetailActivity.class, next(history, IntegralDetailActivity.class));
        // Orders are counted as rows that hold a shop name, so the wait ends when exactly that
        // many have arrived.
        waitUntil("the month's orders", () -> rows(list(detail, R.id.rv_integral_detail), R.id.tv_shop_name) == orders);
        return detail;
    }

    @Test
    public void pointsAreShownByMonthAndByOrder() {
        loginAsSeedBuyer();
        IntegralHistoryActivity history = openHistory();
        // The header holds the current month's total; the listed months follow, newest first.
        assertEquals("0.00", text(history, R.id.tv_integral));
        RecyclerView months = list(history, R.id.rv_integral);
        assertEquals(2, rows(months, R.id.tv_integralhistory_data));
        assertEquals("2024-05", text(row(months, 0), R.id.tv_integralhistory_data));
        assertEquals("60.25", text(row(months, 0), R.id.tv_integral));
        assertEquals("2024-04", text(row(months, 1), R.id.tv_integralhistory_data));
        assertEquals("200.50", text(row(months, 1), R.id.tv_integral));

        // Row 1 is the April month, whose two orders are expected in the detail.
        IntegralDetailActivity april = openDetail(history, row(months, 1), 2);
        assertEquals("2024-04", april.getIntent().getStringExtra("IntegralTime"));
        assertEquals("2024-04总积分", text(april, R.id.tv_Integral_detail_title));
        // The month's total 200.50 is the sum of its orders, 80.0 + 120.5.
        assertEquals("200.50", text(april, R.id.tv_integralNo));
        RecyclerView orders = list(april, R.id.rv_integral_detail);
        assertEquals("潮流女装旗舰店", text(row(orders, 0), R.id.tv_shop_name));
        // Order amounts are shown with a plus sign and one decimal, while totals have two
        // decimals.
        assertEquals("+80.0", text(row(orders, 0), R.id.tv_integral_detail_money));
        assertEquals("童趣童装小铺", text(row(orders, 1), R.id.tv_shop_name));
        assertEquals("+120.5", text(row(orders, 1), R.id.tv_integral_detail_money));
    }

    @Test
    public void thisMonthsPointsHeadTheHistory() {
        loginAsSeedBuyer();
        // Written in the form of the store's time field; its first 7 characters give the yyyy-MM
        // month shown below.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject earned = new JsonObject();
        earned.addProperty("memberNo", "M0001");
        earned.addProperty("orderCode", "O9001");
        earned.addProperty("merchantNo", "S1001");
        earned.addProperty("merchantName", "潮流女装旗舰店");
        earned.addProperty("integralNum", 15.5);
        earned.addProperty("time", now);
        // Added before the screen opens, so the first load sees it.
        server.store.table("integrals").add(earned);

        IntegralHistoryActivity history = openHistory();
        assertEquals("15.50", text(history, R.id.tv_integral));
        // Still 2 listed months, because this month's points go to the header and not to the list.
        assertEquals(2, rows(list(history, R.id.rv_integral), R.id.tv_integralhistory_data));
        // Clicking the header opens the current month's detail.
        IntegralDetailActivity thisMonth = openDetail(history, history.findViewById(R.id.rl_integral_root), 1);
        assertEquals(now.substring(0, 7) + "总积分", text(thisMonth, R.id.tv_Integral_detail_title));
        assertEquals("15.50", text(thisMonth, R.id.tv_integralNo));
        assertEquals("+15.5", text(row(list(thisMonth, R.id.rv_integral_detail), 0), R.id.tv_integral_detail_money));
    }

    @Test
    public void aMonthMissingIsNotAsked() {
        loginAsSeedBuyer();
        // Started without an IntegralTime extra: the screen reports a failed query and leaves the
        // list without an adapter.
        IntegralDetailActivity detail = start(IntegralDetailActivity.class);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        assertNull(list(detail, R.id.rv_integral_detail).getAdapter());
    }
}
