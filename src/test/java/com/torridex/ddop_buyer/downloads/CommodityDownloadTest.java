/*
 * Tests picture downloads started from a commodity detail page. openDetail opens
 * CommodityDetailActivity for a goods number and waits until its title loads. clickDownload
 * presses the intro fragment's download button. offered waits for either the popup listing the
 * zips or a NormalDialog, answering that dialog before returning the newest popup. The tests then
 * press the popup's download button and check the tasks in the provider, the saved and unpacked
 * files and the server's tickets and records, or the tips shown when the quota or the member level
 * refuses.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.fragment.commodity.CommodityIntroFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: a picture download started from a commodity page. */
public class CommodityDownloadTest extends DownloadsTestBase {

    private Activity openDetail(String goodsNo) {
        Intent intent = new Intent().putExtra("goodsNo", goodsNo);
        Activity a = open(CommodityDetailActivity.class, intent);
        // Advancing the main looper by 200 ms lets delayed work posted during creation run before
        // the wait for the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("the detail", () -> ((TextView) a.findViewById(R.id.tv_intro_title)).getText().length() > 0);
        return a;
    }

    private void clickDownload(Activity a) {
        CommodityIntroFragment intro = fragment(a, CommodityIntroFragment.class);
        view(intro, R.id.arrow_download_button).performClick();
    }

    private static PopupWindow latestWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the download button and takes the zips offered (after the no-Wi-Fi question). */
    private PopupWindow offered(Activity a) {
        // Both the popup and the dialog are remembered first, so the waits notice only ones opened
        // by this click.
        PopupWindow before = latestWindow();
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        clickDownload(a);
        // True for a new popup or a new NormalDialog; any other new dialog keeps it waiting.
        waitUntil("the wifi question or the window", () -> latestWindow() != before
                || ShadowDialog.getLatestDialog() != dialogBefore && ShadowDialog.getLatestDialog() instanceof NormalDialog);
        if (ShadowDialog.getLatestDialog() != dialogBefore && ShadowDialog.getLatestDialog() instanceof NormalDialog) {
            // Answering must open the popup during this click, because the assert below follows
            // without a wait.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        }
        assertNotSame(before, latestWindow());
        return latestWindow();
    }

    @Test
    public void downloadsBothZipsOfAGoods() throws Exception {
        Activity a = openDetail("G10012");
        // With both zips ticked, one press queues both parts.
        offered(a).getContentView().findViewById(R.id.tv_download).performClick();
        waitStatus("G10012", "0", 16);
        waitStatus("G10012", "1", 16);

        for (String type : new String[]{"0", "1"}) {
            DownloadTask t = provider().findById(key("G10012", type));
            assertEquals(PHONE, t.getUsername());
            // Type 0 is the picture kind, unlike the apk download.
            assertEquals(0, t.getType());
            assertEquals("2", t.getPicQuantity());
            assertEquals(602, t.getPicSize());
            assertNotNull(t.getEndTime());
            File zip = new File(downloadDir(), "G10012_" + type + ".zip");
            byte[] served = fetch(t.getUrl());
            // The recorded total must equal the served length.
            assertEquals(served.length, t.getTotalSize());
            assertArrayEquals(served, Files.readAllBytes(zip.toPath()));
        }
        // the pictures are unpacked beside the zips
        assertTrue(new File(downloadDir(), "g10012_1_750X1000.png").isFile());
        // The 3 seeded records plus one per zip give 5.
        assertEquals(5, server.store.where("downloadRecords", "memberNo", "M0001").size());
        for (JsonObject ticket : server.store.where("downloadTickets", "goodsNo", "G10012")) {
            assertTrue(ticket.get("used").getAsBoolean());
        }
    }

    @Test
    public void refusedDownloadsShowTheirTips() {
        // no downloads left: 3 of the level, 3 used
        server.store.table("downloadPurchases").remove(0);
        Activity a = openDetail("G10012");
        clickDownload(a);
        waitUntil("the tip", () -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("下载次数不足，请购买下载次数", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        tip.findViewById(R.id.tv_btn).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the buyer's level may not download
        server.store.find("members", "memberNo", "M0001").addProperty("memberLevel", "0");
        // Same button again; this time a TipDialog with the refusal title shows instead of the
        // quota tip.
        clickDownload(a);
        waitUntil("the level tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertEquals("无法下载", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Neither refusal created a task, a ticket or a record: the records stay at the 3 seeded.
        assertNull(provider().findById(key("G10012", "0")));
        assertEquals(0, server.store.table("downloadTickets").size());
        assertEquals(3, records());
    }

    @Test
    public void aZipBeyondTheQuotaFailsAndGoesOnOnceBought() throws Exception {
        // 19 used leaves one, so only the first zip gets through.
        useDownloads(19);
        Activity a = openDetail("G10012");
        offered(a).getContentView().findViewById(R.id.tv_download).performClick();
        waitStatus("G10012", "0", 16);
        // the first zip took the last download: the second is refused
        waitStatus("G10012", "1", 32);
        // 3 seeded + 19 used + 1 for the first zip makes 23; the refused zip adds none.
        assertEquals(23, records());

        // a pack bought, the user resumes it on the downloading tab
        JsonObject purchase = new JsonObject();
        // A pack of 20 more gives the failed part a download to use.
        purchase.addProperty("orderCode", "T900002");
        purchase.addProperty("memberNo", "M0001");
        purchase.addProperty("quantity", "20");
        server.store.table("downloadPurchases").add(purchase);
        pics = open(PicDownloadActivity.class, null);
        DownloadingFragment running = fragment(pics, DownloadingFragment.class);
        ListView list = (ListView) view(running, R.id.listView);
        waitUntil("the failed part", () -> list.getChildCount() == 1);
        // The failed part stays on the downloading tab, and its operation button restarts it.
        assertEquals("下载失败", text(list.getChildAt(0), R.id.tv_objective_speed));
        list.getChildAt(0).findViewById(R.id.iv_download_objective_operation).performClick();
        waitStatus("G10012", "1", 16);
        DownloadTask t = provider().findById(key("G10012", "1"));
        assertArrayEquals(fetch(t.getUrl()), Files.readAllBytes(new File(downloadDir(), "G10012_1.zip").toPath()));
    }

    @Test
    public void withOneDownloadLeftOnlyOneZipIsTaken() {
        // 1 left on the server, 1 download waiting here
        useDownloads(19);
        DownloadTask waiting = new DownloadTask();
        waiting.setId(key("G10011", "0"));
        waiting.setUsername(PHONE);
        waiting.setUrl("http://portal.shop.example/download/pics/KT1/G10011_0.zip");
        waiting.setGoodsNo("G10011");
        waiting.setPicType("0");
        // Status 1 is the queued state.
        waiting.setStatus(1);
        provider().insert(waiting);
        Activity a = openDetail("G10012");
        offered(a).getContentView().findViewById(R.id.tv_download).performClick();
        // With both zips ticked, the download is refused with the quota tip, and neither part
        // becomes a task.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DownloadTipDialog);
        assertEquals("下载次数不足，请购买下载次数", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        assertNull(provider().findById(key("G10012", "0")));
        assertNull(provider().findById(key("G10012", "1")));

        // one zip unticked: that one goes
        PopupWindow window = offered(a);
        ListView zips = (ListView) window.getContentView().findViewById(R.id.lv_download_info);
        waitUntil("the zips", () -> zips.getChildCount() == 2);
        // Clicking the second zip's container unticks it, leaving only the type "0" zip.
        zips.getChildAt(1).findViewById(R.id.rl_download_container).performClick();
        window.getContentView().findViewById(R.id.tv_download).performClick();
        // The single ticked zip is accepted and finishes, while the unticked part never gets a
        // task.
        waitStatus("G10012", "0", 16);
        assertNull(provider().findById(key("G10012", "1")));
    }
}
