package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: my picture downloads, the remaining quota and the two tabs. */
public class PicDownloadActivityTest extends DownloadsTestBase {

    private Activity openPics() {
        Activity a = open(PicDownloadActivity.class, null);
        waitUntil("the quota", () -> !text(a, R.id.etv_rest_download_count).isEmpty());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

        // the history icon opens the download record with the remaining quota
        ((PicDownloadActivity) a).findTitleHeaderBar().getRightTextVeiw();
        View right = (View) ((PicDownloadActivity) a).findTitleHeaderBar().getRightTextVeiw().getParent();
        right.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("restCount", 0));
    }
}
