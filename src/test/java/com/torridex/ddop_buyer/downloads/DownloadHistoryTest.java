/*
 * Tests the purchase history of download packs against the backend's seed data: the rows shown,
 * pulling to refresh, paging at the list's end and the empty text. Each test opens
 * DownloadHistoryActivity and polls with waitUntil, since replies are handled on the main looper.
 * Purchases are added straight to the server store's trades table, so the app sees them only on
 * its next request.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.DownloadHistoryActivity;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J7: the history of the download packs bought. */
public class DownloadHistoryTest extends DownloadsTestBase {

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_downloadhistory);
    }

    /** Purchases in the list (its load-more row aside). */
    private static int shown(Activity a) {
        // Counts positions whose view type is not negative, which leaves the load-more row out; a
        // list with no adapter counts 0.
        RecyclerView.Adapter adapter = rows(a).getAdapter();
        int count = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) >= 0) {
                count++;
            }
        }
        return count;
    }

    /** A download pack of M0001 paid through a trade, as the pay screens leave it. */
    private void paidPack(String tradeNo, String payTime) {
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeNo", tradeNo);
        trade.addProperty("memberNo", "M0001");
        trade.addProperty("kind", "virtual");
        trade.addProperty("serviceType", "3");
        trade.addProperty("piece", "1");
        trade.addProperty("downloadQty", "20");
        trade.addProperty("totalAmount", "10.00");
        trade.addProperty("paid", true);
        trade.addProperty("payTime", payTime);
        server.store.table("trades").add(trade);
    }

    @Test
    public void listsThePurchasesLatestFirst() {
        Activity a = open(DownloadHistoryActivity.class, null);
        waitUntil("1 row", () -> shown(a) == 1);
        View row = rows(a).getChildAt(0);
        assertEquals(" 图片下载次数20次", text(row, R.id.tv_pay_download));
        assertEquals(" T900001", text(row, R.id.tv_download_number));
        assertEquals("2024-04-20 09:30:00", text(row, R.id.tv_download_data));
        assertEquals("20", text(row, R.id.tv_download_count));
        assertEquals("10.00", text(row, R.id.tv_download_money));

        // 11 more bought: a pull shows the first page, the latest first; the next page follows
        for (int i = 10; i <= 20; i++) {
            // i runs from 10 to 20, so this adds 11 trades, T910010 to T910020, paid on 2024-05-10
            // to 2024-05-20. A two-digit i keeps every date well formed, and T910020 is the
            // latest.
            paidPack("T9100" + i, "2024-05-" + i + " 08:00:00");
        }
        ((PtrFrameLayout) a.findViewById(R.id.pull_downloadhistory)).autoRefresh(true);
        // A page holds 10 rows, so the 12 purchases (the 11 new ones plus the seed T900001) fill
        // the first page and leave 2 for the next.
        waitUntil("10 rows", () -> shown(a) == 10);
        assertEquals(" T910020", text(rows(a).getChildAt(0), R.id.tv_download_number));
        // scrolled to its end, the list loads the next page
        rows(a).scrollToPosition(10);
        waitUntil("12 purchases", () -> shown(a) == 12);
        rows(a).scrollToPosition(11);
        // Rows are recycled, so the row is found by its adapter position rather than by child
        // index. T900001 is the oldest purchase, so it must come last, at position 11.
        waitUntil("the first purchase last", () -> {
            View last = rows(a).getLayoutManager().findViewByPosition(11);
            return last != null && " T900001".equals(text(last, R.id.tv_download_number));
        });
    }

    @Test
    public void noPurchasesShowsTheEmptyText() {
        // With the seed's first download purchase gone, the member has nothing to list, and the
        // screen shows its empty text.
        server.store.table("downloadPurchases").remove(0);
        Activity a = open(DownloadHistoryActivity.class, null);
        waitUntil("the empty text", () -> a.findViewById(R.id.tv_nodownLoad).getVisibility() == View.VISIBLE);
        assertEquals(0, shown(a));
    }
}
