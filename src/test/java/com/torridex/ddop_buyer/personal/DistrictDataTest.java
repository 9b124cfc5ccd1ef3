/*
 * Checks that the phone's local area table follows the area.data.version property held in the
 * server's systemProperties. syncAreas and initProvinceUtils.refreshAreaData start the refresh.
 * The tests then look in Robolectric's captured log for tags showing whether the version was
 * compared and whether the area list was fetched, and query the local SQLite provider by area
 * name. The picker test confirms the synced areas appear in the district picker. The last test
 * registers itself on the default EventBus to catch InvalidTokenIdEvent after the session token is
 * removed, and checks that the local data and version are kept.
 */
package com.torridex.ddop_buyer.personal;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.utils.initProvinceUtils;
import com.torridex.ddop_buyer.widget.popupwindow.OptionsWindowHelper;
import com.zennoro.districtpicker.AreaInfoBean;
import com.zennoro.districtpicker.CharacterPickerWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9: the phone's copy of the area data follows the server's version; the picker offers it. */
public class DistrictDataTest extends PersonalTest {

    /**
     * Writes the version as a string, which the phone compares with the version it stored at its
     * last sync.
     */
    private void setServerVersion(String version) {
        server.store.object("systemProperties").addProperty("area.data.version", version);
    }

    /**
     * Scans every captured log entry for an exact tag match; the log is cleared before the check
     * so earlier syncs don't count.
     */
    private static boolean logged(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tag.equals(item.tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up local areas by exact _name; a non-empty result means the phone holds that area.
     */
    private static boolean hasArea(String name) {
        return !SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance())
                .queryAreas(null, "_name = ?", new String[]{name}, null, null, null).isEmpty();
    }

    @Test
    public void areaDataIsFetchedAgainOnlyForANewVersion() {
        loginAsSeedBuyer();
        setServerVersion("5");
        syncAreas();
        assertEquals(14, localAreas());

        // Same version: the phone keeps its copy, though the server's has changed.
        server.store.table("areas").remove(server.store.table("areas").size() - 1);
        ShadowLog.clear();
        initProvinceUtils.refreshAreaData(ZJSJApplication.getInstance());
        // Waits for the comparison log before checking for the absent fetch log, otherwise the
        // negative check could pass only because the refresh had not run yet.
        waitUntil("the version compared", () -> logged("数据库中的省市区的版本=="));
        assertFalse("the areas were fetched again", logged("GetAreaListByCountApi"));
        assertEquals(14, localAreas());
        assertTrue(hasArea("南山区"));

        // A new county under 330100 plus a version bump to "6" makes the next sync replace the
        // local table, which gains 滨江区 and loses the area removed earlier.
        JsonObject area = new JsonObject();
        area.addProperty("id", 330108);
        area.addProperty("parentId", 330100);
        area.addProperty("name", "滨江区");
        area.addProperty("sort", "3");
        area.addProperty("type", "4");
        server.store.table("areas").add(area);
        setServerVersion("6");
        syncAreas();
        assertEquals("6", localAreaVersion());
        assertTrue(hasArea("滨江区"));
        assertFalse(hasArea("南山区"));
    }

    @Test
    public void pickerOffersTheSyncedAreas() {
        loginAsSeedBuyer();
        syncAreas();
        // A bare Activity hosts the picker, so none of the app's own screens take part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AreaInfoBean> picked = new ArrayList<>();
        // The callback gets the province, city and county beans in that order, and the list keeps
        // them for the asserts.
        CharacterPickerWindow window = OptionsWindowHelper.createPickerWindow(activity, (p, c, d) -> {
            picked.add(p);
            picked.add(c);
            picked.add(d);
        });
        window.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // Confirming without scrolling returns the first entry at each level and dismisses the
        // window.
        window.getContentView().findViewById(R.id.btn_picker_confirm).performClick();
        assertEquals(3, picked.size());
        assertEquals("浙江省", picked.get(0).getName());
        assertEquals(330000, picked.get(0).getId());
        assertEquals("杭州市", picked.get(1).getName());
        assertEquals(330100, picked.get(1).getId());
        assertEquals("上城区", picked.get(2).getName());
        assertEquals(330102, picked.get(2).getId());
        assertFalse(window.isShowing());
    }

    /**
     * EventBus delivers to onEvent by its name and public access, so renaming the method would
     * leave this list empty and the wait would time out.
     */
    private final List<InvalidTokenIdEvent> invalidTokens = new ArrayList<>();

    public void onEvent(InvalidTokenIdEvent event) {
        invalidTokens.add(event);
    }

    @Test
    public void withoutASessionTheAreaDataIsKept() {
        loginAsSeedBuyer();
        syncAreas();
        // With the tokenId gone from the ACache the refresh is refused and posts
        // InvalidTokenIdEvent, even though the server version moved to "9".
        ZJSJApplication.getInstance().getACache().remove("tokenId");
        setServerVersion("9");
        EventBus.getDefault().register(this);
        try {
            initProvinceUtils.refreshAreaData(ZJSJApplication.getInstance());
            waitUntil("the session refused", () -> !invalidTokens.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(14, localAreas());
        assertEquals("1", localAreaVersion());
    }
}
