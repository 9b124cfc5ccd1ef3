/*
 * Checks the money hub's links, the trade record list with its balance, the paging of that list,
 * the case with no session and the balance screen. The paging tests first add payment records with
 * addPayments, before the screen starts: seven added to the seed's four make eleven records over
 * two pages, and six make exactly one full page of ten. Rows are counted by the money view, so the
 * load-more footer never counts.
 */
package com.torridex.ddop_buyer.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.activity.personal.AdvancePaymentRechargeActivity;
import com.torridex.ddop_buyer.activity.personal.BankRechargeHistoryListActivity;
import com.torridex.ddop_buyer.activity.personal.DownloadHistoryActivity;
import com.torridex.ddop_buyer.activity.personal.IntegralHistoryActivity;
import com.torridex.ddop_buyer.activity.personal.MoneyTradeHistoryActivity;
import com.torridex.ddop_buyer.activity.personal.RechargeHistoryListActivity;
import com.torridex.ddop_buyer.activity.personal.TradeRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J10: the money records and the balance. */
public class TradeRecordsTest extends PersonalTest {

    @Test
    public void moneyScreensOpenFromTheirHub() {
        loginAsSeedBuyer();
        MoneyTradeHistoryActivity hub = start(MoneyTradeHistoryActivity.class);
        // Each pair is a hub row id and the activity it must start; the boxed id needs the casts
        // below.
        Object[][] rows = {
                {R.id.piv_trading_record, TradeRecordActivity.class},
                {R.id.piv_charge_history, AdvancePaymentRechargeActivity.class},
                {R.id.piv_integral_history, IntegralHistoryActivity.class},
                {R.id.piv_download_history, DownloadHistoryActivity.class},
        };
        for (Object[] row : rows) {
            hub.findViewById((Integer) row[0]).performClick();
            next(hub, (Class<?>) row[1]);
        }
    }

    @Test
    public void tradeRecordsShowTheBalanceAndEveryChangeNewestFirst() {
        loginAsSeedBuyer();
        TradeRecordActivity records = start(TradeRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_records);
        // The balance block turning visible marks the reply's arrival; rows and balance are then
        // read without another wait.
        waitUntil("the records", () -> records.findViewById(R.id.rl_balance).getVisibility() == View.VISIBLE);
        assertEquals("500.00", text(records, R.id.tv_trade_account_money));
        assertEquals(View.VISIBLE, records.findViewById(R.id.bt_recharge).getVisibility());
        assertEquals(4, rows(list, R.id.tv_trade_money));
        View paid = row(list, 0);
        assertEquals("采购单:", text(paid, R.id.tv_trade_number_title));
        assertEquals("O9003", text(paid, R.id.tv_trade_number));
        // The minus and plus in this list are full-width characters, unlike the ASCII plus in the
        // recharge lists.
        assertEquals("－￥150.00", text(paid, R.id.tv_trade_money));
        View recharged = row(list, 2);
        assertEquals("充值", text(recharged, R.id.tv_trade_number_title));
        // A recharge row hides its number view completely, so only the title "充值" shows.
        assertEquals(View.GONE, recharged.findViewById(R.id.tv_trade_number).getVisibility());
        assertEquals("＋￥1000.00", text(recharged, R.id.tv_trade_money));

        records.findViewById(R.id.bt_recharge).performClick();
        next(records, RechargeCenterActivity.class);
    }

    /** Adds payments of the seed buyer, one a day from June 10th, beside the seed's 4 records. */
    private void addPayments(int count) {
        // Days run from 10 to 9 + count, with ids B9<day>, orders O99<day> and amounts -<day>.00;
        // with seven, the last is day 16, order O9916, the newest record and the first row.
        for (int day = 10; day < 10 + count; day++) {
            JsonObject record = new JsonObject();
            record.addProperty("recordId", "B9" + day);
            record.addProperty("memberNo", "M0001");
            record.addProperty("amount", "-" + day + ".00");
            record.addProperty("businessType", "支付");
            record.addProperty("type", "2");
            record.addProperty("outBizNo", "O99" + day);
            record.addProperty("createTime", "2024-06-" + day + " 09:00:00");
            server.store.table("balanceRecords").add(record);
        }
    }

    @Test
    public void recordsBeyondTheFirstPageComeWithLoadMore() {
        loginAsSeedBuyer();
        addPayments(7);
        TradeRecordActivity records = start(TradeRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_records);
        waitUntil("the first page", () -> records.findViewById(R.id.rl_balance).getVisibility() == View.VISIBLE);
        // Seven added plus four seeded make eleven: ten come on the first page, and the eleventh,
        // the seed's 200.00 recharge, comes after load more.
        assertEquals(10, rows(list, R.id.tv_trade_money));
        assertEquals("O9916", text(row(list, 0), R.id.tv_trade_number));

        // At the end of the list: the footer loads the next page (reaching it may already have).
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        if (allText(footer).contains("点击加载更多")) {
            footer.performClick();
        }
        waitUntil("the next page", () -> rows(list, R.id.tv_trade_money) == 11);
        assertEquals("＋￥200.00", text(row(list, 10), R.id.tv_trade_money));
        assertEquals("没有更多数据了\n", allText(row(list, list.getAdapter().getItemCount() - 1)));
    }

    @Test
    public void exactlyOnePageOfRecordsEndsWithNoMoreDataWhenTheNextPageIsEmpty() {
        loginAsSeedBuyer();
        addPayments(6);
        TradeRecordActivity records = start(TradeRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_records);
        waitUntil("the first page", () -> records.findViewById(R.id.rl_balance).getVisibility() == View.VISIBLE);
        assertEquals(10, rows(list, R.id.tv_trade_money));

        // At the end of the list: the footer asks for the next page, which is empty.
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        if (allText(footer).contains("点击加载更多")) {
            footer.performClick();
        }
        // No row count changes here, so the test waits for the server's replies before it reads
        // the footer.
        awaitReplies();
        assertEquals("没有更多数据了\n", allText(row(list, list.getAdapter().getItemCount() - 1)));
        assertEquals(10, rows(list, R.id.tv_trade_money));
    }

    @Test
    public void withoutASessionNothingIsAsked() {
        loginAsSeedBuyer();
        // Only the cached token is removed after login; the screen must refuse with the login
        // toast and leave the balance block hidden.
        ZJSJApplication.getInstance().getACache().remove("tokenId");
        TradeRecordActivity records = start(TradeRecordActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, records.findViewById(R.id.rl_balance).getVisibility());
    }

    @Test
    public void balanceScreenShowsTheAvailableMoney() {
        loginAsSeedBuyer();
        AdvancePaymentRechargeActivity balance = start(AdvancePaymentRechargeActivity.class);
        // The root view turns visible once the balance has arrived, and then the two record rows
        // are checked for the list each one opens.
        waitUntil("the balance", () -> balance.findViewById(R.id.rl_advanceroot).getVisibility() == View.VISIBLE);
        assertEquals("500.00", text(balance, R.id.tv_account_money));
        balance.findViewById(R.id.piv_record_alipay).performClick();
        next(balance, RechargeHistoryListActivity.class);
        balance.findViewById(R.id.piv_record_bankcard).performClick();
        next(balance, BankRechargeHistoryListActivity.class);
    }
}
