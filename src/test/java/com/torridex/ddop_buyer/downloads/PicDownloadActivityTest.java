/*
 * Checks the picture-downloads screen: the remaining-quota bar, the two tabs for finished and
 * running downloads with their empty states, and the links to the download record and to the pack
 * purchase screen. Each test edits the seeded store before opening the screen. This reaches the
 * normal quota of 20, an unlimited level, a first-time member with 3 downloads, and a level that
 * may not download, and the test then reads the texts and visibilities that follow.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: my picture downloads, the remaining quota and the two tabs. */
public class PicDownloadActivityTest extends DownloadsTestBase {

    /**
     * Returns only once the quota field holds text, since its value comes from a server reply
     * after the screen is built.
     */
    private Activity openPics() {
        Activity a = open(PicDownloadActivity.class, null);
        waitUntil("the quota", () -> !text(a, R.id.etv_rest_download_count).isEmpty());
        return a;
    }

    /**
     * Reads a field from the whole window, so views inside the tabs' fragments are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void showsQuotaAndEmptyTabs() {
        Activity a = openPics();
        assertEquals("20", text(a, R.id.etv_rest_download_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rest_download_container).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_first_container).getVisibility());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_my_download)).getCurrentItem());
        AlreadyDownloadFragment done = fragment(a, AlreadyDownloadFragment.class);
        assertEquals(View.VISIBLE, view(done, R.id.neverdownload).getVisibility());
        assertEquals("暂无已下载的图片", ((TextView) view(done, R.id.tv_download_mention)).getText().toString());
        DownloadingFragment running = fragment(a, DownloadingFragment.class);
        assertEquals(View.VISIBLE, view(running, R.id.neverdownloading).getVisibility());
        // The running tab's empty state links to the download history and passes the remaining
        // quota as the int extra restCount. Because the read defaults to 0, a missing extra fails
        // the check.
        view(running, R.id.tv_download_go_history).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadRecordActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(20, history.getIntExtra("restCount", 0));

        // the history icon opens the download record with the remaining quota
        View right = (View) ((PicDownloadActivity) a).findTitleHeaderBar().getRightTextVeiw().getParent();
        right.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("restCount", 0));
    }

    @Test
    public void anUnlimitedLevelShowsNoCount() {
        // Level 6 on the seeded member replaces the number with the unlimited-count text.
        server.store.find("members", "memberNo", "M0001").addProperty("memberLevel", "6");
        Activity a = openPics();
        assertEquals("不限次数", text(a, R.id.etv_rest_download_count));
    }

    /** Neither downloaded nor bought yet: 3 downloads of level 1. */
    private void firstTime() {
        // Records are removed from index 2 down to 0, so each removal does not shift the rows
        // still to be removed. Going upward from 0 would skip the rows that slide into the freed
        // places.
        server.store.table("downloadPurchases").remove(0);
        for (int i = 2; i >= 0; i--) {
            server.store.table("downloadRecords").remove(i);
        }
    }

    @Test
    public void theFirstTimeOffersThePacks() {
        firstTime();
        Activity a = openPics();
        // With no records or purchase the quota is 3, and the bar offering packs replaces the
        // remaining-quota bar.
        assertEquals("3", text(a, R.id.etv_rest_download_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_first_container).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_rest_download_container).getVisibility());
        assertEquals("20次/￥10.00", text(a, R.id.etv_first_count));
        AlreadyDownloadFragment done = fragment(a, AlreadyDownloadFragment.class);
        DownloadingFragment running = fragment(a, DownloadingFragment.class);
        // Both tabs show the same first-time panel, with level V1 and the 3 remaining downloads.
        for (Fragment tab : new Fragment[]{done, running}) {
            assertEquals(View.VISIBLE, view(tab, R.id.neverdownload).getVisibility());
            assertEquals("V1", text(tab.getView(), R.id.tv_download_level));
            assertEquals("3", text(tab.getView(), R.id.tv_download_rest_times));
        }
        // Tapping the offer opens the purchase screen.
        a.findViewById(R.id.tv_first_times).performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLevelThatMayNotDownloadHidesTheBars() {
        firstTime();
        // Level 0 on top of the first-time state checks that even the first-time offer bar is
        // hidden.
        server.store.find("members", "memberNo", "M0001").addProperty("memberLevel", "0");
        Activity a = openPics();
        assertEquals(View.GONE, a.findViewById(R.id.v_download).getVisibility());
        ((ViewPager) a.findViewById(R.id.vp_my_download)).setCurrentItem(1);
        for (int bar : new int[]{R.id.ll_first_container, R.id.ll_rest_download_container,
                R.id.ll_alredy_down_edit_container, R.id.ll_downloading_edit_container, R.id.v_download}) {
            assertEquals(View.GONE, a.findViewById(bar).getVisibility());
        }
    }
}
