package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;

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
        assertEquals(View.GONE, first.findViewById(R.id.rl_objective).getVisibility());
        assertEquals(View.VISIBLE, row(record, 1).findViewById(R.id.rl_objective).getVisibility());

        DownloadingFragment running = fragment(pics, DownloadingFragment.class);
        synchronized (downloadAll(record)) {
            // the zips are held back until the list is seen
            waitUntil("queued", () -> "已加入下载队列".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("(2)", text(running.getView(), R.id.tv_download_count));
            ListView rows = (ListView) view(running, R.id.listView);
            View g10011 = rows.getAdapter().getView(1, null, rows);
            assertEquals(View.VISIBLE, g10011.findViewById(R.id.window_progress).getVisibility());
            assertEquals(View.VISIBLE, g10011.findViewById(R.id.objective_progress).getVisibility());
        }

        waitStatus("G10021", "0", 16);
        waitStatus("G10011", "0", 16);
        waitStatus("G10011", "1", 16);
        assertEquals(-1, status("G10021", "1"));
        for (String name : new String[]{"G10021_0.zip", "G10011_0.zip", "G10011_1.zip"}) {
            assertTrue(name, new File(downloadDir(), name).isFile());
        }
        assertEquals(6, records());
        // each finished zip counts down the remaining downloads shown
        waitUntil("17 left", () -> "17".equals(text(pics.getWindow().getDecorView(), R.id.etv_rest_download_count)));
        waitUntil("the list empties", () -> view(running, R.id.neverdownloading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void queuesNoMoreThanTheRemainingDownloads() {
        Activity record = openRecord(1);
        waitRows(record, 2);
        // nothing ticked: nothing asked
        record.findViewById(R.id.tv_downloading_delete).performClick();
        assertEquals(0, server.store.table("downloadTickets").size());

        record.findViewById(R.id.cb_downloading_select_all).performClick();
        record.findViewById(R.id.tv_downloading_delete).performClick();
        waitUntil("the limit tip", () -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("您选择了3个商品，剩余下载次数仅1次，是否购买下载次数？", text(tip.getWindow().getDecorView(), R.id.tv_tip));
        waitStatus("G10021", "0", 16);
        assertNull(provider().findById(key("G10011", "0")));
        assertNull(provider().findById(key("G10011", "1")));
        tip.findViewById(R.id.tv_btn).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }
}
