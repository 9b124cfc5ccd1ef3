/*
 * Tests the finished-downloads tab of PicDownloadActivity, using tasks seeded as if they were
 * downloaded earlier. downloaded registers a ticket on the server, fetches the zip it serves,
 * writes it to the download directory and inserts a matching finished task. openTab0 seeds three
 * parts across two goods before opening the screen. The tests click row parts found by goods
 * number and check the provider, the shown counts, the toasts and the tip dialogs. Clicks made
 * inside synchronized (server.store) blocks are checked while that lock is held, which the
 * assertions rely on to see a part still queued.
 */
package com.torridex.ddop_buyer.downloads;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J4: the downloaded sets on the first tab: delete, download again, edit mode, open the goods. */
public class AlreadyDownloadedTest extends DownloadsTestBase {

    private AlreadyDownloadFragment done;
    private ListView list;

    /** A zip downloaded in an earlier run: its finished row, its file and its used ticket. */
    private void downloaded(String goodsNo, String picType, String endTime) throws Exception {
        // The ticket id is built from goods number and picture type, so each part gets its own
        // ticket and zip URL.
        String ticketId = "KT" + goodsNo + picType;
        server.store.table("downloadTickets").add(ticket(ticketId, goodsNo, picType));
        String url = "http://portal.shop.example/download/pics/" + ticketId + "/" + goodsNo + "_" + picType + ".zip";
        // The bytes come from the server, so later comparisons against a fresh fetch of the same
        // URL hold.
        byte[] zip = fetch(url);
        File file = new File(downloadDir(), goodsNo + "_" + picType + ".zip");
        Files.write(file.toPath(), zip);
        DownloadTask task = new DownloadTask();
        // key builds the same id the tests later pass to findById.
        task.setId(key(goodsNo, picType));
        task.setUsername(PHONE);
        task.setUrl(url);
        task.setGoodsNo(goodsNo);
        task.setPicType(picType);
        // The count "2" and size 602 are what the row renders as its size text, checked in
        // listsDeletesAndDownloadsAgain.
        task.setPicQuantity("2");
        task.setPicSize(602);
        task.setSavePath(file.getAbsolutePath());
        // Finished and total sizes both equal the zip length, and status 16 marks the task
        // finished.
        task.setFinishedSize(zip.length);
        task.setTotalSize(zip.length);
        task.setEndTime(endTime);
        task.setStatus(16);
        provider().insert(task);
    }

    private void openTab0() throws Exception {
        // Two parts of G10011 and one of G10021 make two rows, one per goods; the end times order
        // them, with G10021 latest.
        downloaded("G10011", "0", "2024-05-01 10:00:00");
        downloaded("G10011", "1", "2024-05-01 10:00:01");
        downloaded("G10021", "0", "2024-05-02 10:00:00");
        pics = open(PicDownloadActivity.class, null);
        done = fragment(pics, AlreadyDownloadFragment.class);
        list = (ListView) view(done, R.id.listView);
        // The rows load asynchronously, hence the wait for both.
        waitUntil("the rows", () -> list.getChildCount() == 2);
    }

    private View part(String goodsNo, int id) {
        // rowOf picks the list row for a goods number, and id then selects one view of its parts.
        return rowOf(list, goodsNo).findViewById(id);
    }

    @Test
    public void listsDeletesAndDownloadsAgain() throws Exception {
        openTab0();
        // The count is of rows, i.e. goods, not parts: three tasks in two goods show (2).
        assertEquals("(2)", text(done.getView(), R.id.tv_download_count));
        assertEquals(View.GONE, view(done, R.id.neverdownload).getVisibility());
        assertEquals("(2张)602KB", ((TextView) part("G10011", R.id.tv_download_window_size)).getText().toString());
        assertEquals(View.VISIBLE, part("G10011", R.id.tv_download_window_delete).getVisibility());
        assertEquals(View.VISIBLE, part("G10011", R.id.tv_download_objective_again).getVisibility());
        // G10021 has only a type "0" part, so the section for a type "1" part is hidden.
        assertEquals(View.GONE, part("G10021", R.id.rl_objective).getVisibility());

        // delete G10011 part by part: the row leaves with its last part
        part("G10011", R.id.tv_download_window_delete).performClick();
        // The task is removed as part of the click; only the row's redraw needs a wait.
        assertNull(provider().findById(key("G10011", "0")));
        waitUntil("the window part leaves", () -> part("G10011", R.id.rl_window).getVisibility() == View.GONE);
        part("G10011", R.id.tv_download_objective_delete).performClick();
        assertNull(provider().findById(key("G10011", "1")));
        waitUntil("the row leaves", () -> list.getChildCount() == 1);
        assertEquals("(1)", text(done.getView(), R.id.tv_download_count));

        // download G10021 again; while it is queued, again is refused
        DownloadingFragment running = fragment(pics, DownloadingFragment.class);
        // Holding the store's lock lets the queued state and the refusal of a second click be
        // checked before the download can go on.
        synchronized (server.store) {
            part("G10021", R.id.tv_download_window_again).performClick();
            assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
            // Status 1 is the queued state, and the downloading tab's count becomes (1).
            assertEquals(1, status("G10021", "0"));
            assertEquals("(1)", text(running.getView(), R.id.tv_download_count));
            part("G10021", R.id.tv_download_window_again).performClick();
            // A second click while the part is already queued only toasts.
            assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
        }
        // Once the block ends and the lock is released, the download runs on to status 16.
        waitStatus("G10021", "0", 16);
        DownloadTask again = provider().findById(key("G10021", "0"));
        assertEquals(PHONE, again.getUsername());
        assertEquals("2", again.getPicQuantity());
        assertArrayEquals(fetch(again.getUrl()), Files.readAllBytes(new File(downloadDir(), "G10021_0.zip").toPath()));
        waitUntil("the downloading list empties", () -> view(running, R.id.neverdownloading).getVisibility() == View.VISIBLE);
        // The downloaded part takes its old row again, so the finished count stays (1).
        assertEquals("(1)", text(done.getView(), R.id.tv_download_count));
    }

    @Test
    public void editModeDownloadsAgainUpToTheQuotaAndClears() throws Exception {
        // 19 more downloads used: 1 left
        useDownloads(19);
        openTab0();
        // The remaining quota sits on the activity outside the fragment, so it is read from the
        // window's decor view.
        waitUntil("the quota", () -> "1".equals(text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count)));
        TextView edit = (TextView) view(done, R.id.tv_download_edit);
        // The edit button toggles: its label changes and the activity's bottom bar appears.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, pics.findViewById(R.id.ll_alredy_down_edit_container).getVisibility());
        waitUntil("the boxes", () -> part("G10011", R.id.cb_download_objective).getVisibility() == View.VISIBLE);
        // Ticks G10011's type "1" part and G10021's type "0" part: two goods selected against one
        // download left.
        part("G10011", R.id.cb_download_objective).performClick();
        part("G10021", R.id.cb_download_window).performClick();
        synchronized (server.store) {
            // With more goods ticked than downloads left, the tip names the count, yet one part is
            // still queued and edit mode ends.
            pics.findViewById(R.id.tv_alredy_down_buy_times).performClick();
            DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
            assertEquals("您选择了2个商品，剩余下载次数仅1次，是否购买下载次数？", text(tip.getWindow().getDecorView(), R.id.tv_tip));
            // only the first ticked part in the list (G10021, the latest) goes
            assertEquals(1, status("G10021", "0"));
            assertEquals(16, status("G10011", "1"));
            assertEquals("编辑", edit.getText().toString());
        }
        waitStatus("G10021", "0", 16);

        // clear the ticked parts
        edit.performClick();
        waitUntil("the boxes", () -> part("G10021", R.id.cb_download_window).getVisibility() == View.VISIBLE);
        // Select-all ticks every part, so clear removes all three tasks, including the one just
        // downloaded again.
        pics.findViewById(R.id.cb_alredy_down_select_all).performClick();
        pics.findViewById(R.id.tv_alredy_down_clear).performClick();
        assertNull(provider().findById(key("G10011", "0")));
        assertNull(provider().findById(key("G10011", "1")));
        assertNull(provider().findById(key("G10021", "0")));
    }

    @Test
    public void aPictureOpensItsGoods() throws Exception {
        openTab0();
        part("G10021", R.id.iv_download_img).performClick();
        // The detail screen is started directly on click, so no wait is needed; the goods number
        // travels as the goodsNo extra.
        Intent next = shadowOf(pics).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommodityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G10021", next.getStringExtra("goodsNo"));
    }

    @Test
    public void downloadingAgainWithNoneLeftOffersThePacks() throws Exception {
        // Twenty used leaves none, as the quota field then shows.
        useDownloads(20);
        openTab0();
        waitUntil("the quota", () -> "0".equals(text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count)));
        part("G10021", R.id.tv_download_window_again).performClick();
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载次数不足，请购买下载次数", text(tip.getWindow().getDecorView(), R.id.tv_tip));
        // The request is refused before queuing, so the task keeps its finished status.
        assertEquals(16, status("G10021", "0"));
        // The tip's button leads to the screen for buying download packs.
        tip.findViewById(R.id.tv_btn).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(pics).getNextStartedActivity().getComponent().getClassName());
    }
}
