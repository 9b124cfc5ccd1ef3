/*
 * Tests the downloading tab of PicDownloadActivity: pausing and resuming all parts or a single
 * part, resuming a part stored by an earlier run, cancelling ticked parts, edit mode, and
 * downloads that go on after the screens close. Most tests queue both seed goods' zips from the
 * record screen with downloadAll. While holding its lock, so that nothing runs yet, they reach the
 * tab through queued(). After the lock is let go, they wait on each part's stored status and
 * compare the saved zip with what the server serves.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J3: watching and controlling running downloads on the downloading tab. */
public class DownloadingTest extends DownloadsTestBase {

    /**
     * The DownloadingFragment of the open PicDownloadActivity, set by queued() or by a test that
     * opens the screen itself.
     */
    private DownloadingFragment running;

    /** Inside the lock of downloadAll: waits until the app has queued the zips, shows tab 1. */
    private ListView queued() {
        waitUntil("queued", () -> "已加入下载队列".equals(ShadowToast.getTextOfLatestToast()));
        running = fragment(pics, DownloadingFragment.class);
        ((ViewPager) pics.findViewById(R.id.vp_my_download)).setCurrentItem(1);
        ListView list = (ListView) view(running, R.id.listView);
        // Both goods need rows before the list is returned, because the tests find parts by the
        // views inside those rows.
        waitUntil("the rows", () -> list.getChildCount() == 2);
        return list;
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was created from, read through its Robolectric
        // shadow, so the pause and resume icons can be told apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertZip(String goodsNo, String picType) throws Exception {
        DownloadTask t = provider().findById(key(goodsNo, picType));
        // The zip on disk must equal, byte for byte, what the server serves at the task's URL.
        assertArrayEquals(fetch(t.getUrl()), Files.readAllBytes(new File(downloadDir(), goodsNo + "_" + picType + ".zip").toPath()));
    }

    @Test
    public void pauseAllHoldsTheQueueAndResumeAllFinishesIt() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        TextView title;
        synchronized (downloadAll(record)) {
            queued();
            title = (TextView) view(running, R.id.tv_download_title);
            assertEquals("全部暂停", title.getText().toString());
            title.performClick();
            // The title works as a toggle: pausing all switches it to the resume-all label.
            assertEquals("全部开始", title.getText().toString());
        }
        // the first zip stops after its first bytes and holds the single worker
        waitStatus("G10021", "0", 4);
        // The other two parts stay at status 1, waiting behind the first.
        assertEquals(1, status("G10011", "0"));
        assertEquals(1, status("G10011", "1"));

        title.performClick();
        assertEquals("全部暂停", title.getText().toString());
        for (String part : new String[]{"G10021_0", "G10011_0", "G10011_1"}) {
            // Each name is split at its underscore: "G10021_0" gives goods number "G10021" (the
            // first 6 characters) and picture type "0".
            waitStatus(part.substring(0, 6), part.substring(7), 16);
            assertZip(part.substring(0, 6), part.substring(7));
        }
    }

    @Test
    public void rowIconPausesAndResumesOnePart() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        DownloadTask first = provider().findById(key("G10021", "0"));
        ListView list;
        synchronized (downloadAll(record)) {
            list = queued();
            // The task is looked up again once queued, because the icon's tag is the queued task
            // and the icon is found by it.
            first = provider().findById(key("G10021", "0"));
            ImageView operation = (ImageView) list.findViewWithTag(first);
            assertEquals(View.VISIBLE, operation.getVisibility());
            // a waiting part is started, a running one paused
            operation.performClick();
            // The first click starts the waiting part and shows the pause icon; the second click
            // pauses it again.
            assertEquals(R.mipmap.pause, icon(operation));
            operation.performClick();
            assertEquals(R.mipmap.resume, icon(operation));
            // A paused part shows zero speed. Its speed text is tagged with the task id plus
            // "speed".
            assertEquals("0KB/s", ((TextView) list.findViewWithTag(first.getId() + "speed")).getText().toString());
        }
        // After the lock is let go, the part settles at status 4 until its icon is pressed again.
        waitStatus("G10021", "0", 4);
        ImageView operation = (ImageView) list.findViewWithTag(first);
        operation.performClick();
        assertEquals(R.mipmap.pause, icon(operation));
        waitStatus("G10021", "0", 16);
        waitStatus("G10011", "1", 16);
        assertZip("G10021", "0");
        // finished parts leave the list, and tab 0 gains them
        waitUntil("the list empties", () -> view(running, R.id.neverdownloading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void resumesAStoredPartFromWhereItStopped() throws Exception {
        // a zip half fetched in an earlier run of the app, paused
        String url = "http://portal.shop.example/download/pics/KT1/G10012_0.zip";
        // The ticket lets the server serve G10012's zip, and fetch reads the full bytes the server
        // sends.
        server.store.table("downloadTickets").add(ticket("KT1", "G10012", "0"));
        byte[] served = fetch(url);
        File zip = new File(downloadDir(), "G10012_0.zip");
        // Only the first 300000 bytes are on disk, matching the stored finished size.
        Files.write(zip.toPath(), Arrays.copyOf(served, 300000));
        DownloadTask stored = new DownloadTask();
        stored.setId(key("G10012", "0"));
        stored.setUsername(PHONE);
        stored.setUrl(url);
        stored.setGoodsNo("G10012");
        stored.setPicType("0");
        stored.setPicQuantity("2");
        stored.setPicSize(602);
        stored.setSavePath(zip.getAbsolutePath());
        stored.setFinishedSize(300000);
        stored.setTotalSize(served.length);
        stored.setStatus(4);
        provider().insert(stored);

        pics = open(PicDownloadActivity.class, null);
        running = fragment(pics, DownloadingFragment.class);
        // Nothing in this test switches the tab, so the screen has to open tab 1 by itself.
        waitUntil("tab 1", () -> ((ViewPager) pics.findViewById(R.id.vp_my_download)).getCurrentItem() == 1);
        ListView list = (ListView) view(running, R.id.listView);
        waitUntil("the row", () -> list.getChildCount() == 1);
        // Progress is a whole percent: 300000 * 100 / total, e.g. 50 for a 600000-byte zip. The
        // product, 30000000, fits in an int.
        assertEquals(300000 * 100 / served.length, ((ProgressBar) list.findViewWithTag(stored.getId())).getProgress());
        ImageView operation = (ImageView) list.findViewWithTag(stored);
        assertEquals(R.mipmap.resume, icon(operation));
        operation.performClick();
        waitStatus("G10012", "0", 16);
        // A full match shows that the download went on from byte 300000 without losing or
        // repeating the saved part.
        assertArrayEquals(served, Files.readAllBytes(zip.toPath()));
    }

    @Test
    public void cancelsTheTickedParts() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        synchronized (downloadAll(record)) {
            ListView list = queued();
            // The trash icon enters edit mode, which shows the delete bar and then the rows' tick
            // boxes.
            view(running, R.id.iv_download_edit).performClick();
            assertEquals(View.VISIBLE, pics.findViewById(R.id.ll_downloading_edit_container).getVisibility());
            waitUntil("the boxes", () -> rowOf(list, "G10011").findViewById(R.id.cb_download_window).getVisibility() == View.VISIBLE);
            rowOf(list, "G10011").findViewById(R.id.cb_download_window).performClick();
            pics.findViewById(R.id.tv_downloading_delete).performClick();
            // G10011's row stays for its other part, with only the window part's row hidden.
            waitUntil("the part leaves", () -> rowOf(list, "G10011") != null
                    && rowOf(list, "G10011").findViewById(R.id.rl_window).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, rowOf(list, "G10011").findViewById(R.id.rl_objective).getVisibility());
        }
        // The cancelled part ends at status 8, while the other two parts still run to 16.
        waitStatus("G10011", "0", 8);
        waitStatus("G10021", "0", 16);
        waitStatus("G10011", "1", 16);
    }

    @Test
    public void harmlessClicksChangeNothing() throws Exception {
        // pause all with nothing to pause
        pics = open(PicDownloadActivity.class, null);
        running = fragment(pics, DownloadingFragment.class);
        waitUntil("the quota", () -> text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count).length() > 0);
        TextView title = (TextView) view(running, R.id.tv_download_title);
        // With no part in the list, pause all keeps its label.
        title.performClick();
        assertEquals("全部暂停", title.getText().toString());
        closeScreens();

        // leaving edit mode clears the ticks
        Activity record = openRecord(null);
        waitRows(record, 2);
        synchronized (downloadAll(record)) {
            ListView list = queued();
            view(running, R.id.iv_download_edit).performClick();
            waitUntil("the boxes", () -> rowOf(list, "G10021").findViewById(R.id.cb_download_window).getVisibility() == View.VISIBLE);
            rowOf(list, "G10021").findViewById(R.id.cb_download_window).performClick();
            // Leaving edit mode through the text button unticks the part and hides the delete bar.
            view(running, R.id.tv_download_edit).performClick();
            assertFalse(running.getDownloadList().get(0).isWindowSelected());
            assertEquals(View.INVISIBLE, pics.findViewById(R.id.ll_downloading_edit_container).getVisibility());
            waitUntil("the icons", () -> rowOf(list, "G10021").findViewById(R.id.iv_download_window_operation).getVisibility() == View.VISIBLE);
        }
        waitStatus("G10011", "1", 16);
        // The part that was ticked and then unticked is not cancelled; it finishes with the
        // others.
        assertEquals(16, status("G10021", "0"));
    }

    @Test
    public void trashIconWithNothingRunningChangesNothing() {
        pics = open(PicDownloadActivity.class, null);
        running = fragment(pics, DownloadingFragment.class);
        waitUntil("the quota", () -> text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count).length() > 0);
        ((ViewPager) pics.findViewById(R.id.vp_my_download)).setCurrentItem(1);
        View trash = view(running, R.id.iv_download_edit);
        // With no part running, the trash icon does not enter edit mode: the icon stays shown, its
        // text stays gone and the delete bar stays hidden.
        trash.performClick();
        assertEquals(View.VISIBLE, trash.getVisibility());
        assertEquals(View.GONE, view(running, R.id.tv_download_edit).getVisibility());
        assertEquals(View.INVISIBLE, pics.findViewById(R.id.ll_downloading_edit_container).getVisibility());
    }

    @Test
    public void downloadsGoOnAfterThePageIsLeft() throws Exception {
        Activity record = openRecord(null);
        waitRows(record, 2);
        synchronized (downloadAll(record)) {
            queued();
            // Both screens close before the lock is let go, so the parts run with no screen open.
            closeScreens();
        }
        waitStatus("G10011", "1", 16);
        pics = open(PicDownloadActivity.class, null);
        ListView done = (ListView) view(fragment(pics, AlreadyDownloadFragment.class), R.id.listView);
        // After reopening the screen, the first tab lists both goods as downloaded.
        waitUntil("both goods downloaded", () -> done.getChildCount() == 2);
        assertEquals(16, status("G10021", "0"));
        assertEquals(16, status("G10011", "0"));
    }
}
