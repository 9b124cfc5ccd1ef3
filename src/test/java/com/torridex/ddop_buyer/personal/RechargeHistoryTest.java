/*
 * Drives the online and bank-transfer recharge history screens against the seeded test server,
 * checking their rows, the empty reminder, paging, the detail screens they open and a delete made
 * from a transfer's detail. Each test logs in as the seed buyer, starts a list activity, waits for
 * its rows, then reads row views by position, so positions follow the store's newest-first order.
 * The private helpers find the records list and turn a row click into a started detail activity.
 * Tests that change the store do so before starting the screen, so its first request already sees
 * the change.
 */
package com.torridex.ddop_buyer.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.TransferDetailActivity;
import com.torridex.ddop_buyer.activity.personal.BankRechargeHistoryListActivity;
import com.torridex.ddop_buyer.activity.personal.OtherPayRechargeDetailActivity;
import com.torridex.ddop_buyer.activity.personal.RechargeHistoryListActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J11: the recharges made online and by bank transfer, and one recharge's detail. */
public class RechargeHistoryTest extends PersonalTest {

    /**
     * Both recharge lists use the same rv_records id, so any activity is accepted; the cast fails
     * if that id belongs to something other than a RecyclerView.
     */
    private RecyclerView records(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv_records);
    }

    /**
     * Clicks the row's root view, then builds the detail activity from the intent that click
     * started, so the detail gets exactly the extras the list passed; position counts from the
     * top, newest first.
     */
    private OtherPayRechargeDetailActivity openDetail(RechargeHistoryListActivity history, int position) {
        row(records(history), position).findViewById(R.id.rl_item_root).performClick();
        return start(OtherPayRechargeDetailActivity.class, next(history, OtherPayRechargeDetailActivity.class));
    }

    @Test
    public void onlineRechargesAreListedWithTheirDetail() {
        loginAsSeedBuyer();
        RechargeHistoryListActivity history = start(RechargeHistoryListActivity.class);
        // Rows are counted by the money view, so the list's footer never adds to the count; two is
        // the seed store's number of online recharges.
        waitUntil("the recharges", () -> rows(records(history), R.id.tv_trade_money) == 2);
        View newest = row(records(history), 0);
        assertEquals("预付款充值", text(newest, R.id.tv_record_type_title));
        assertEquals("支付宝", text(newest, R.id.tv_record_type));
        assertEquals("+￥1000.00", text(newest, R.id.tv_trade_money));
        assertEquals("微信", text(row(records(history), 1), R.id.tv_record_type));
        // With rows present the empty reminder stays GONE; the next test covers the opposite case.
        assertEquals(View.GONE, history.findViewById(R.id.tv_noGoods).getVisibility());

        OtherPayRechargeDetailActivity detail = openDetail(history, 0);
        assertEquals("D802", text(detail, R.id.tv_recharge_id));
        assertEquals("支付宝", text(detail, R.id.tv_recharge_channel));
        assertEquals("1000.00元", text(detail, R.id.tv_recharge_money));
        assertEquals("3", text(detail, R.id.tv_recharge_level));
        assertEquals("2024-04-10 10:00:00", text(detail, R.id.tv_recharge_date));
        // The second recharge shows "- -" where the first shows its level 3.
        assertEquals("- -", text(openDetail(history, 1), R.id.tv_recharge_level));
    }

    @Test
    public void withoutRechargesTheEmptyReminderShows() {
        loginAsSeedBuyer();
        // An empty deposits table is put in the store before the screen starts, so the very first
        // reply has no rows.
        server.store.db.add("deposits", new JsonArray());
        RechargeHistoryListActivity history = start(RechargeHistoryListActivity.class);
        waitUntil("the empty reminder", () -> history.findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(records(history), R.id.tv_trade_money));
    }

    @Test
    public void bankTransfersAreListedAndOpenTheirAudit() {
        loginAsSeedBuyer();
        BankRechargeHistoryListActivity history = start(BankRechargeHistoryListActivity.class);
        // The seed store holds three bank transfers, each with a different status text; the third
        // row's status is an empty string.
        waitUntil("the transfers", () -> rows(records(history), R.id.tv_trade_money) == 3);
        View newest = row(records(history), 0);
        assertEquals("2024-05-01 09:00:00", text(newest, R.id.tv_record_date));
        assertEquals("+￥3000.00", text(newest, R.id.tv_trade_money));
        assertEquals("等待核账", text(newest, R.id.tv_recharge_status));
        assertEquals("审核未通过", text(row(records(history), 1), R.id.tv_recharge_status));
        assertEquals("", text(row(records(history), 2), R.id.tv_recharge_status));

        // The expected type is not the row index: rows 0, 1 and 2 must pass 0, 2 and 1, while
        // position must equal the row index.
        int[] types = {0, 2, 1};
        String[] audits = {"A9001", "A9002", "A9003"};
        for (int i = 0; i < 3; i++) {
            row(records(history), i).findViewById(R.id.rl_item_root).performClick();
            // Only the started intent is read here; the transfer detail screen itself is never
            // started in this loop.
            Intent audit = next(history, TransferDetailActivity.class);
            assertEquals(audits[i], audit.getStringExtra("auditNo"));
            assertEquals(types[i], audit.getIntExtra("type", -1));
            assertEquals(i, audit.getIntExtra("position", -1));
        }
    }

    @Test
    public void rechargesBeyondTheFirstPageComeWithLoadMore() throws Exception {
        loginAsSeedBuyer();
        // Ten extra deposits for days 10 to 19, with ids D910 to D919 and amounts 100.00 to 190.00
        // (day 19 gives "190.00"); with the seed's two that makes twelve, so a first page of ten
        // holds only the added ones, 190.00 first.
        for (int day = 10; day < 20; day++) {
            JsonObject deposit = new JsonObject();
            deposit.addProperty("recordId", "D9" + day);
            deposit.addProperty("memberNo", "M0001");
            deposit.addProperty("amount", day + "0.00");
            deposit.addProperty("subject", "预付款充值");
            deposit.addProperty("paymethod", "支付宝");
            deposit.addProperty("level", "0");
            deposit.addProperty("createTime", "2024-06-" + day + " 10:00:00");
            server.store.table("deposits").add(deposit);
        }
        // The screen asks for the first page twice (at once, and by its pull-down 150 ms on), and
        // its model answers only the latest request's callback: both are out before either reply,
        // as on a slow network, so that neither reply lands on the load-more's callback.
        RechargeHistoryListActivity history;
        // Holding the store's lock through the start and 150 ms of main-looper time is what keeps
        // both first-page requests in flight together before either reply can be made.
        synchronized (server.store) {
            history = start(RechargeHistoryListActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        awaitRequests();
        RecyclerView list = records(history);
        waitUntil("the first page", () -> rows(list, R.id.tv_trade_money) == 10);
        assertEquals("+￥190.00", text(row(list, 0), R.id.tv_trade_money));

        // The footer is the adapter's last item; reaching the end may already have started the
        // load, so it is clicked only while it still offers to load more.
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        if (allText(footer).contains("点击加载更多")) {
            footer.performClick();
        }
        waitUntil("the next page", () -> rows(list, R.id.tv_trade_money) == 12);
        // The seed's two recharges come on the next page, 1000.00 before 200.00.
        assertEquals("+￥1000.00", text(row(list, 10), R.id.tv_trade_money));
        assertEquals("+￥200.00", text(row(list, 11), R.id.tv_trade_money));
        // Once everything is loaded, the footer's whole text is the no-more-data message alone.
        assertEquals("没有更多数据了\n", allText(row(list, list.getAdapter().getItemCount() - 1)));
    }

    @Test
    public void aRefusedTransferDeletedFromItsDetailLeavesTheList() {
        loginAsSeedBuyer();
        BankRechargeHistoryListActivity history = start(BankRechargeHistoryListActivity.class);
        waitUntil("the transfers", () -> rows(records(history), R.id.tv_trade_money) == 3);
        row(records(history), 1).findViewById(R.id.rl_item_root).performClick();
        TransferDetailActivity detail = start(TransferDetailActivity.class, next(history, TransferDetailActivity.class));
        // The delete control is reached through the title bar and clicked through its parent
        // layout, so its visibility is awaited first as the sign that the audit has loaded.
        waitUntil("the transfer's audit", () -> detail.findTitleHeaderBar().findViewById(R.id.iv_title_bar_right).getVisibility() == View.VISIBLE);

        ((View) detail.findTitleHeaderBar().findViewById(R.id.iv_title_bar_right).getParent()).performClick();
        // Confirming the dialog deletes transfer A9002, the refused one in row 1, and finishes the
        // detail screen.
        clickDialogButton("确定");
        waitUntil("the transfer deleted", detail::isFinishing);
        assertNull(server.store.find("transfers", "auditNo", "A9002"));
        // The list already open drops the deleted row and is not restarted; 3000.00 and 500.00
        // keep their order.
        assertEquals(2, rows(records(history), R.id.tv_trade_money));
        assertEquals("+￥3000.00", text(row(records(history), 0), R.id.tv_trade_money));
        assertEquals("+￥500.00", text(row(records(history), 1), R.id.tv_trade_money));
    }
}
