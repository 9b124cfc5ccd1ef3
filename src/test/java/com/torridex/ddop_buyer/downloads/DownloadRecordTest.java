/*
 * Tests the download record screen, which lists the goods whose pictures the server records as
 * downloaded and lets the buyer download them again. Tests open it with openRecord, wait for its
 * rows, tick goods and press tv_downloading_delete. The app then queues one zip per picture type
 * of each ticked good, and the tests follow each zip through its stored task status and the files
 * in the download directory. Holding the lock that downloadAll returns keeps the zips waiting, so
 * the queued state can be checked before any of them runs.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the server's download record, and downloading its pictures again. */
public class DownloadRecordTest extends DownloadsTestBase {

    private static View row(Activity record, int position) {
        // Asks the adapter for a fresh view with nothing to recycle, so any position can be read
        // whether or not it is on screen.
        return list(record).getAdapter().getView(position, null, list(record));
    }

    @Test
    public void downloadsTheTickedRecordsAgain() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        assertEquals("G10021", ((ImageHistoryBean) list(record).getAdapter().getItem(0)).getGoodsNo());
        View first = row(record, 0);
        assertEquals("(2张)602KB", text(first, R.id.tv_download_window_size));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cb_download_window).getVisibility());
        // G10021 shows only its window part, while G10011 shows both parts, so three zips follow:
        // G10021_0, G10011_0 and G10011_1.
        assertEquals(View.GONE, first.findViewById(R.id.rl_objective).getVisibility());
        assertEquals(View.VISIBLE, row(record, 1).findViewById(R.id.rl_objective).getVisibility());

        DownloadingFragment running = fragment(pics, DownloadingFragment.class);
        synchronized (downloadAll(record)) {
            // the zips are held back until the list is seen
            waitUntil("queued", () -> "已加入下载队列".equals(ShadowToast.getTextOfLatestToast()));
            // Two goods are running. The row at position 1 is G10011, with a progress bar for each
            // of its parts.
            assertEquals("(2)", text(running.getView(), R.id.tv_download_count));
            ListView rows = (ListView) view(running, R.id.listView);
            View g10011 = rows.getAdapter().getView(1, null, rows);
            assertEquals(View.VISIBLE, g10011.findViewById(R.id.window_progress).getVisibility());
            assertEquals(View.VISIBLE, g10011.findViewById(R.id.objective_progress).getVisibility());
        }

        waitStatus("G10021", "0", 16);
        waitStatus("G10011", "0", 16);
        waitStatus("G10011", "1", 16);
        // G10021 has no type 1 part, so status finds no task for it and gives -1.
        assertEquals(-1, status("G10021", "1"));
        for (String name : new String[]{"G10021_0.zip", "G10011_0.zip", "G10011_1.zip"}) {
            assertTrue(name, new File(downloadDir(), name).isFile());
        }
        assertEquals(6, records());
        // each finished zip counts down the remaining downloads shown
        waitUntil("17 left", () -> "17".equals(text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count)));
        // The downloading tab shows its empty view only once every finished part has left its
        // list.
        waitUntil("the list empties", () -> view(running, R.id.neverdownloading).getVisibility() == View.VISIBLE);
        // the first tab gains the 2 goods
        assertEquals("(2)", text(fragment(pics, AlreadyDownloadFragment.class).getView(), R.id.tv_download_count));
    }

    @Test
    public void queuesNoMoreThanTheRemainingDownloads() {
        Activity record = openRecord(1);
        waitRows(record, 2);
        // nothing ticked: nothing asked
        record.findViewById(R.id.tv_downloading_delete).performClick();
        // With nothing ticked, pressing delete makes no request, so no download ticket is created.
        assertEquals(0, server.store.table("downloadTickets").size());

        record.findViewById(R.id.cb_downloading_select_all).performClick();
        record.findViewById(R.id.tv_downloading_delete).performClick();
        waitUntil("the limit tip", () -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        // Three parts are ticked but only 1 download is left, so the tip offers to buy more.
        assertEquals("您选择了3个商品，剩余下载次数仅1次，是否购买下载次数？", text(tip.getWindow().getDecorView(), R.id.tv_tip));
        // The single remaining download still queues the first part, G10021_0, and it runs to its
        // end. G10011's two parts get no task at all.
        waitStatus("G10021", "0", 16);
        assertNull(provider().findById(key("G10011", "0")));
        assertNull(provider().findById(key("G10011", "1")));
        tip.findViewById(R.id.tv_btn).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirTips() throws Exception {
        // no downloads left: 3 of the level, 3 used
        server.store.table("downloadPurchases").remove(0);
        Activity record = openRecord(null);
        waitRows(record, 2);
        record.findViewById(R.id.cb_downloading_select_all).performClick();
        record.findViewById(R.id.tv_downloading_delete).performClick();
        waitUntil("the tip", () -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载次数不足，请购买下载次数", text(tip.getWindow().getDecorView(), R.id.tv_tip));
        tip.findViewById(R.id.tv_btn).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());

        // a level that may not download
        server.store.find("members", "memberNo", "M0001").addProperty("memberLevel", "0");
        // The ticks remain from the first try, so pressing delete again asks the server with the
        // member's level now 0. This refusal comes as a TipDialog, not as the download tip.
        record.findViewById(R.id.tv_downloading_delete).performClick();
        waitUntil("the level tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals("无法下载", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        // Neither refusal leaves a task or a ticket behind.
        assertTrue(provider().getAll().isEmpty());
        assertEquals(0, server.store.table("downloadTickets").size());
    }

    @Test
    public void noRecordsShowsTheText() {
        // Rows are removed from the end first, so each index still names a seed row after the
        // earlier removals; all three rows go.
        server.store.table("downloadRecords").remove(2);
        server.store.table("downloadRecords").remove(1);
        server.store.table("downloadRecords").remove(0);
        Activity record = openRecord(null);
        waitUntil("the text", () -> withText(record.getWindow().getDecorView(), "暂无下载记录") != null);
        assertEquals(View.GONE, record.findViewById(R.id.ll_downloading_edit_container).getVisibility());
    }

    @Test
    public void aZipNotEndedIsNotQueuedAgain() throws Exception {
        // G10021's window zip, paused in an earlier run
        DownloadTask paused = new DownloadTask();
        // The stored task uses the same key the app builds for G10021's window zip, so the app
        // meets it when it queues the records.
        paused.setId(key("G10021", "0"));
        paused.setUsername(PHONE);
        paused.setUrl("http://portal.shop.example/download/pics/KT1/G10021_0.zip");
        paused.setGoodsNo("G10021");
        paused.setPicType("0");
        paused.setStatus(4);
        provider().insert(paused);
        Activity record = openRecord(null);
        waitRows(record, 2);
        synchronized (downloadAll(record)) {
            // Once G10011_1 is queued, the queueing has run. The paused part keeps status 4 and
            // its URL, which shows it was neither replaced nor restarted.
            waitUntil("queued", () -> status("G10011", "1") == 1);
            assertEquals(4, status("G10021", "0"));
            assertEquals(paused.getUrl(), provider().findById(key("G10021", "0")).getUrl());
        }
    }

    @Test
    public void pullsAndPagesTheRecords() {
        Activity record = openRecord(null);
        waitRows(record, 2);
        // 11 more goods downloaded since
        for (int i = 0; i < 11; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("memberNo", "M0001");
            row.addProperty("goodsNo", "G2000" + i);
            row.addProperty("picType", "0");
            row.addProperty("qty", 2);
            row.addProperty("picSize", 602);
            // The dates run 06-01 to 06-09 and then wrap (i = 9 and i = 10 give 06-01 and 06-02),
            // and the seconds run 10 to 20. The latest row is i = 8, at 2024-06-09 10:00:18, so
            // G20008 heads page 1.
            row.addProperty("downloadTime", "2024-06-0" + (i % 9 + 1) + " 10:00:" + (10 + i));
            server.store.table("downloadRecords").add(row);
        }
        ((PtrFrameLayout) record.findViewById(R.id.test_list_view_frame)).autoRefresh(true);
        waitUntil("page 1", () -> items(record) == 10);
        assertEquals("G20008", ((ImageHistoryBean) list(record).getAdapter().getItem(0)).getGoodsNo());
        // Selecting the tenth item scrolls to the end of page 1, which loads page 2.
        list(record).setSelection(9);
        // There are 13 goods: the 11 new ones and the 2 seed goods. The oldest seed good, G10011,
        // comes last at position 12.
        waitUntil("page 2", () -> items(record) == 13);
        assertEquals("G10011", ((ImageHistoryBean) list(record).getAdapter().getItem(12)).getGoodsNo());
    }

    /** Goods listed (the load-more row aside). */
    private static int items(Activity record) {
        ListAdapter adapter = list(record).getAdapter();
        // The list's footer wraps the adapter, so the wrapped adapter is counted to leave the
        // load-more row out; a list with no adapter counts 0.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
