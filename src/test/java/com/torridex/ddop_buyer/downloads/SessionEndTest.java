/*
 * Checks that pending picture downloads end when the session does. The owner tab's badge counts
 * downloads still queued, and an invalid-session event or a logout turns every one of the three
 * queued tasks to status 8, after which the badge reads 0. Downloads that reach status 16 are left
 * out of the badge. Each test queues downloads from the download record. The tests that end a
 * session do so while holding the lock of the object downloadAll returns, and inside that block
 * the tasks are still pending.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.SettingActivity;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.widget.NotificationItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: the owner tab's badge counts pending downloads; logout or an invalid session cancels them. */
public class SessionEndTest extends DownloadsTestBase {

    /**
     * Waits until every task reads status 8, then requires exactly three tasks, because an empty
     * list would pass the wait without anything being cancelled.
     */
    private static void assertAllCancelled() {
        waitUntil("every download cancelled", () -> {
            for (DownloadTask t : provider().getAll()) {
                if (t.getStatus() != 8) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(3, provider().getAll().size());
    }

    @Test
    public void anInvalidSessionCancelsThePendingDownloadsTheBadgeCounted() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_owner).performClick();
        // The owner tab's amount field gains the currency sign only once its member reply has
        // arrived.
        waitUntil("the owner info", () -> text(main.getWindow().getDecorView(), R.id.tv_payment_for_goods_value).contains("￥"));
        NotificationItemView badge = (NotificationItemView) main.findViewById(R.id.nfi_download);
        badge.performClick();
        // The badge starts its target for a result, so the intent is taken from the for-result
        // queue.
        Intent toPics = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PicDownloadActivity.class.getName(), toPics.getComponent().getClassName());
        pics = open(PicDownloadActivity.class, toPics);
        waitUntil("the quota", () -> text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count).length() > 0);
        ((View) ((PicDownloadActivity) pics).findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
        Activity record = open(DownloadRecordActivity.class, shadowOf(pics).getNextStartedActivity());
        waitRows(record, 2);
        // Inside this block the downloads stay queued, which the badge count of 3 relies on; the
        // cancellation is awaited only after the lock is released.
        synchronized (downloadAll(record)) {
            waitUntil("queued", () -> "已加入下载队列".equals(ShadowToast.getTextOfLatestToast()));
            // A new balance is set before returning, so the reload triggered by coming back can be
            // seen ending.
            balance("123.45");
            comeBackTo(main);
            assertEquals(3, badge.getMessageCount());

            // the session ends: HttpManager posts this on a reply 004
            EventBus.getDefault().post(new InvalidTokenIdEvent());
            assertEquals(GlobalDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertAllCancelled();
        // Waiting for the first balance makes sure that reload ended before the next one starts.
        waitBalance(main, "123.45");
        balance("678.90");
        comeBackTo(main);
        // After cancellation no download is pending, so the badge reads 0 on the next return.
        assertEquals(0, badge.getMessageCount());
        waitBalance(main, "678.90");
    }

    @Test
    public void theBadgeLeavesOutFinishedDownloads() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_owner).performClick();
        waitUntil("the owner info", () -> text(main.getWindow().getDecorView(), R.id.tv_payment_for_goods_value).contains("￥"));
        Activity record = openRecord(null);
        waitRows(record, 2);
        downloadAll(record);
        // Without the lock held, the three tasks run to status 16; the badge must then read 0 even
        // though three tasks exist.
        waitUntil("every download finished", () -> provider().getAll().size() == 3
                && provider().getAll().stream().allMatch(t -> t.getStatus() == 16));
        balance("123.45");
        comeBackTo(main);
        assertEquals(0, ((NotificationItemView) main.findViewById(R.id.nfi_download)).getMessageCount());
        waitBalance(main, "123.45");
    }

    /**
     * Coming back to the owner tab reloads the member and then the tab's counters. A balance changed
     * meanwhile shows when that reload has ended, so that no reply reaches the tab once closed.
     */
    private void balance(String amount) {
        server.store.find("members", "memberNo", "M0001").addProperty("availableAmount", amount);
    }

    private static void waitBalance(Activity main, String amount) {
        // Polls the owner tab's amount field until it contains the given balance.
        waitUntil("the owner tab reloaded", () -> text(main.getWindow().getDecorView(), R.id.tv_payment_for_goods_value).contains(amount));
    }

    @Test
    public void logoutCancelsThePendingDownloads() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        synchronized (downloadAll(record)) {
            waitUntil("queued", () -> "已加入下载队列".equals(ShadowToast.getTextOfLatestToast()));
            Activity settings = open(SettingActivity.class, null);
            settings.findViewById(R.id.tv_quit).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            // the logout runs on a worker: its end clears the session
            waitForServer("the logout", () -> ZJSJApplication.getInstance().getACache().getAsString("tokenId") == null);
        }
        assertAllCancelled();
    }
}
