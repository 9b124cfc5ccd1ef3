/*
 * Robolectric tests of the main screen: switching tabs, the side menus that go with them, the back
 * key's close-then-exit rule, the cart and message dots, and the work done at start-up. Most tests
 * log in as the seed buyer and then build MainActivity. startMain and waitForMerchants hold each
 * test until the merchant tab shows its four seed merchants, so every check starts from a loaded
 * screen. The fake server's store and the app's cache are edited before start to steer start-up,
 * for example by dropping the session or offering a newer version.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.event.ShoppingCartNumEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import domain.CrashExceptionEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its tabs, side menus, back key, badges and start-up work. */
public class MainActivityTest extends AppTest {

    /**
     * Builds the activity with the given intent and returns it only after the merchant list is
     * loaded.
     */
    private MainActivity startMain(Intent intent) {
        // The intent is passed to buildActivity, so extras such as the dingdong page reach the
        // activity's creation.
        return waitForMerchants(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    private MainActivity waitForMerchants(MainActivity main) {
        // The merchant tab is the one shown at start, so its list is the signal that start-up
        // loading has finished.
        RecyclerView rcv = page(main, "merchant").findViewById(R.id.rcv);
        // Four is the number of seed merchants; a null adapter means nothing has loaded yet.
        waitUntil("the merchant list", () -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 4);
        return main;
    }

    /**
     * Returns null if no fragment has that tag yet. Callers dereference the result directly, so
     * the tab must have been opened first.
     */
    private static View page(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void tabsSwitchPagesAndMenusAndBackClosesMenuThenExits() {
        loginAsSeedBuyer();
        // The controller is kept so that the test can destroy the activity at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = waitForMerchants(controller.get());
        assertEquals(View.VISIBLE, page(main, "merchant").getVisibility());

        main.findViewById(R.id.rb_commodity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(main, "commodity").getVisibility());
        assertEquals(View.GONE, page(main, "merchant").getVisibility());
        Fragment cmf = main.getSupportFragmentManager().findFragmentByTag("cmf");
        // The commodity menu fragment's view sits in the R.id.menu container, which is the side
        // menu's content.
        assertEquals(R.id.menu, ((View) cmf.getView().getParent()).getId());
        assertFalse(cmf.isHidden());

        main.findViewById(R.id.rb_merchant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(main, "merchant").getVisibility());
        assertEquals(View.GONE, page(main, "commodity").getVisibility());
        // Going back to the merchant tab hides the commodity menu fragment rather than leaving it
        // in the side menu.
        assertTrue(cmf.isHidden());

        // The two arrays are parallel: tabs[i] is the radio button whose page carries tags[i].
        int[] tabs = {R.id.rb_owner, R.id.rb_dingdong, R.id.rb_dingdongcircle};
        String[] tags = {"owner", "dd", "ddcircle"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tag is the assertion message, so a failure names the tab.
            assertEquals(tags[i], View.VISIBLE, page(main, tags[i]).getVisibility());
            assertEquals(tags[i], View.GONE, page(main, "merchant").getVisibility());
        }
        main.findViewById(R.id.rb_merchant).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toggle in the merchant header opens the sliding menu.
        page(main, "merchant").findViewById(R.id.hsb_merchant).findViewById(R.id.rl_menu_toggle).performClick();
        assertTrue(main.getSlidingMenu().isOpen());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With the menu open, back only closes it and does not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.getSlidingMenu().isOpen());
        assertFalse(main.isFinishing());

        // The first back with the menu closed shows the exit hint and does not finish; the second,
        // sent at once, finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // As the system does after finish(); it ends the pending exit.
        controller.destroy();
    }

    @Test
    public void backTwiceMoreThanTwoSecondsApartDoesNotExit() {
        loginAsSeedBuyer();
        MainActivity main = startMain(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms runs past the two-second window, so the next back counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
    }

    /**
     * EventBus subscriber that records each cart count in the order it was posted. greenrobot
     * EventBus finds its public onEvent methods by reflection, which is why the class and method
     * are public.
     */
    public static class CartCounts {
        final List<Integer> counts = new ArrayList<>();

        public void onEvent(ShoppingCartNumEvent event) {
            counts.add(event.count);
        }
    }

    @Test
    public void cartAndMessageDotsFollowTheirCounts() {
        loginAsSeedBuyer();
        MainActivity main = startMain(new Intent());
        // Opening the commodity tab and then going back creates both pages, so both cart dots
        // exist.
        main.findViewById(R.id.rb_commodity).performClick();
        main.findViewById(R.id.rb_merchant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View merchantDot = page(main, "merchant").findViewById(R.id.v_shoppingcart_point);
        View commodityDot = page(main, "commodity").findViewById(R.id.v_shoppingcart_point);
        CartCounts posted = new CartCounts();
        EventBus.getDefault().register(posted);
        try {
            // A count of 2 shows the dot on both pages, marks the cart as non-empty, and posts an
            // event carrying that count.
            main.refreshCartNum(2);
            assertEquals(View.VISIBLE, merchantDot.getVisibility());
            assertEquals(View.VISIBLE, commodityDot.getVisibility());
            assertTrue(main.hasCartItems());
            main.refreshCartNum(0);
            assertFalse(merchantDot.isShown());
            assertFalse(commodityDot.isShown());
            // Both refreshes were posted in order, 2 then 0.
            assertEquals(java.util.Arrays.asList(2, 0), posted.counts);
        } finally {
            // Unregistering in finally keeps the subscriber out of later tests even when an
            // assertion fails.
            EventBus.getDefault().unregister(posted);
        }

        View dingdongDot = main.findViewById(R.id.v_dingdong);
        // This broadcast action marks a new message; idling delivers it on the main looper before
        // the dot is checked.
        main.sendBroadcast(new Intent("com.action.zjsj.xb.msgcoming"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dingdongDot.getVisibility());
        main.findViewById(R.id.rb_dingdong).performClick();
        // Opening the dingdong tab clears its dot to invisible.
        assertEquals(View.INVISIBLE, dingdongDot.getVisibility());
    }

    @Test
    public void aMessageNotificationOpensTheDingdongTab() {
        loginAsSeedBuyer();
        // The enterDingdong extra set to PAGE_DINGDONG makes the screen start on the dingdong tab.
        MainActivity main = startMain(new Intent().putExtra("enterDingdong", MainActivity.PAGE_DINGDONG));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_dingdong)).isChecked());
        assertEquals(View.VISIBLE, page(main, "dd").getVisibility());
    }

    @Test
    public void startUpUploadsStoredCrashesAndOffersANewerVersion() {
        loginAsSeedBuyer();
        // The server offers version "3.0.5" with versionNo 10, which the start-up check should see
        // as newer and offer in a dialog.
        server.store.object("appVersion").addProperty("versionNo", 10);
        server.store.object("appVersion").addProperty("version", "3.0.5");
        DatabaseManager db = DatabaseManager.getInstance(ZJSJApplication.getInstance());
        // A model name of 85 'x' characters; the uploaded report keeps only 70 of them, as
        // asserted below.
        String model = new String(new char[85]).replace('\0', 'x');
        db.saveCrashException(new CrashExceptionEntity("md5-1", "Pixel", model, "NullPointerException", "2024-05-01 10:00:00", false, null, null, null));
        db.saveCrashException(new CrashExceptionEntity("md5-2", "Pixel", "sdk", "IndexOutOfBounds", "2024-05-02 10:00:00", false, null, null, null));
        startMain(new Intent());
        // Stored crashes are removed locally once uploaded, so an empty store means the upload
        // finished.
        waitUntil("the crash upload", () -> db.loadCrashExceptions().isEmpty());
        assertEquals(2, server.store.table("crashReports").size());
        assertEquals(70, server.store.find("crashReports", "md5Summary", "md5-1").get("model").getAsString().length());
        // Each report is stamped with the logged-in member, M0001.
        assertEquals("M0001", server.store.find("crashReports", "md5Summary", "md5-2").get("memberNo").getAsString());
        waitUntil("the upgrade offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3.0.5"));
    }

    @Test
    public void withoutASessionTheMerchantTabOffersAReload() throws Exception {
        loginAsSeedBuyer();
        // Dropping the cached token makes start-up run without a session: it gives a please-login
        // toast, no adapter, and the reload layer.
        ZJSJApplication.getInstance().getACache().remove("tokenId");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the load-failed layer", () -> page(main, "merchant").findViewById(R.id.tv_reload) != null);
        assertEquals(View.VISIBLE, page(main, "merchant").findViewById(R.id.tv_reload).getVisibility());
        assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) page(main, "merchant").findViewById(R.id.rcv)).getAdapter());

        // Logged in again, the reload button brings the list once the start's own replies are in:
        // a "004" among them cancels every request still out, and the requests it cancelled can
        // leave a pooled connection shut down, which the reload's request would fail on once.
        awaitReplies();
        freshConnectionPool();
        // Restores the seed buyer's token, the one the server's sessions table still holds.
        ZJSJApplication.getInstance().getACache().put("tokenId", "T-SEED-M0001");
        page(main, "merchant").findViewById(R.id.tv_reload).performClick();
        RecyclerView rcv = page(main, "merchant").findViewById(R.id.rcv);
        waitUntil("the merchant list", () -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 4);
        // A successful reload hides the reload layer again.
        assertFalse(page(main, "merchant").findViewById(R.id.tv_reload).isShown());
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() {
        loginAsSeedBuyer();
        // The app keeps its cached token but the server no longer knows it, so the first request
        // is refused as expired.
        server.store.table("sessions").remove(server.store.find("sessions", "tokenId", "T-SEED-M0001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the login dialog", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && GlobalDialogActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent dialog = shadowOf(main).getNextStartedActivity();
        // The default of -1 separates a missing extra from the value 1 the dialog is sent.
        assertEquals(1, dialog.getIntExtra("intent", -1));
        assertEquals("登录已失效，请重新登录", dialog.getStringExtra("errorMessage"));
    }

    @Test
    public void returningWithTheGoodsRequestOpensTheCommodityTab() {
        loginAsSeedBuyer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = waitForMerchants(controller.get());
        // An INTENT_DATA of "1" delivered to the running activity switches it to the commodity
        // tab.
        controller.newIntent(new Intent().putExtra("INTENT_DATA", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_commodity)).isChecked());
        assertEquals(View.VISIBLE, page(main, "commodity").getVisibility());
    }
}
