/*
 * Tests the general settings screen: clearing the cache and checking for a newer version. The
 * cache test plants a 1 KB file in the image loader's disk cache, the activity's cache directory
 * and the app directory. It checks that cancelling leaves them and confirming deletes them, while
 * the ACache session entries survive. It then checks that member info still loads once the
 * in-memory user is dropped. The update test expects only a toast while the server's appVersion is
 * not newer, and an update dialog naming the new version once it is.
 */
package com.torridex.ddop_buyer.personal;

import android.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.GeneralActivity;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.widget.PersonalItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the cache cleared with the session kept, and the check for a newer version. */
public class GeneralTest extends PersonalTest {

    /**
     * Creates the directory if needed and writes 1024 zero bytes, so each file exists with content
     * for the clear to remove.
     */
    private static File junk(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[1024]);
        return file;
    }

    @Test
    public void clearingTheCacheKeepsTheSession() throws Exception {
        loginAsSeedBuyer();
        GeneralActivity general = start(GeneralActivity.class);
        assertEquals("3.0.4", text(general, R.id.tv_des));
        File[] junk = {
                junk(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture"),
                junk(general.getCacheDir(), "page"),
                junk(Constants.APP_DIR, "image_1.jpg"),
        };

        general.findViewById(R.id.piv_clear_cache).performClick();
        assertTrue(dialogText().contains("确定清除缓存吗？"));
        clickDialogButton("取消");
        for (File file : junk) {
            assertTrue(file.exists());
        }

        general.findViewById(R.id.piv_clear_cache).performClick();
        clickDialogButton("确定");
        waitUntil("the cache cleared", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        // The whole app directory must be emptied, not only the file planted there.
        assertEquals(0, Constants.APP_DIR.list().length);
        // The session survives the clear: token, phone, stored password value and user info are
        // all still cached.
        ACache cache = ZJSJApplication.getInstance().getACache();
        assertEquals("T-SEED-M0001", cache.getAsString("tokenId"));
        assertEquals("13800138000", cache.getAsString("phone"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", cache.getAsString("UserPassword"));
        assertTrue(cache.getAsString("UserInfo").contains("M0001"));

        // Dropping the in-memory user makes the info screen fetch the member again, which only
        // works with the kept token.
        ZJSJApplication.getInstance().setUserBean(null);
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        waitUntil("the member info", () -> "浙江省杭州市上城区".equals(((PersonalItemView) info.findViewById(R.id.piv_district)).getText()));
    }

    @Test
    public void checkingForAnUpdateOffersANewerVersionOnly() {
        loginAsSeedBuyer();
        GeneralActivity general = start(GeneralActivity.class);
        general.findViewById(R.id.rl_version).performClick();
        waitUntil("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No alert dialog has been shown at all while the installed version is the latest.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Raising versionNo to 10 makes the server's build newer, and the offer must name its
        // version string 3.0.5.
        server.store.object("appVersion").addProperty("versionNo", 10);
        server.store.object("appVersion").addProperty("version", "3.0.5");
        general.findViewById(R.id.rl_version).performClick();
        waitUntil("the update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("3.0.5"));
    }
}
