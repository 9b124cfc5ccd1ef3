/*
 * Checks both ways out of the feature guide. On a first install the launcher finishes and forwards
 * to the guide, and tapping its last page clears firstInstall and opens the login form. Opened
 * from About us, the same tap posts one MainActivityJumpFragmentEvent for page 0 on the EventBus
 * and starts nothing. tapLastPage is the step both tests share, and MainScreen subscribes to the
 * bus to capture what was posted.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GuiderActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.personal.AboutUsActivity;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feature guide, on the first start and from About us. */
public class GuideTest extends AccountTest {

    /** What the main screen would be told. */
    public static class MainScreen {
        /**
         * Filled in posting order, so the test can check both how many events arrived and which
         * page each one named.
         */
        final List<Integer> pages = new ArrayList<>();

        /**
         * EventBus from de.greenrobot finds subscriber methods by the name onEvent, so this method
         * must keep that name and stay public.
         */
        public void onEvent(MainActivityJumpFragmentEvent event) {
            pages.add(event.getPosition());
        }
    }

    /** Pages to the last page and taps it. */
    static void tapLastPage(GuiderActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // The guide has five pages, so index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        // The page's view may not be attached right after setCurrentItem, so the test waits until
        // a clickable child exists before tapping it.
        waitUntil("the last page", () -> lastPage(pager) != null);
        lastPage(pager).performClick();
    }

    /**
     * Returns the first child that has a click listener, taken to be the last page, or null while
     * no such child is attached.
     */
    private static View lastPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theFirstStartShowsTheGuideOnce() {
        // With this flag set, the launcher finishes at once and starts the guide instead of
        // showing its form.
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", true);
        LoginActivity first = start(LoginActivity.class);
        assertTrue(first.isFinishing());
        GuiderActivity guide = follow(shadowOf(first).getNextStartedActivity(), GuiderActivity.class);
        tapLastPage(guide);
        assertTrue(guide.isFinishing());
        // Tapping the last page writes false, so a later start skips the guide.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "firstInstall", true));
        LoginActivity login = follow(shadowOf(guide).getNextStartedActivity(), LoginActivity.class);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    @Test
    public void fromAboutUsTheGuideReturnsToTheMainScreen() {
        loginAsSeedBuyer();
        AboutUsActivity about = start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class));
        click(about, R.id.tv_us_guider);
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The About us path passes isLogin as false, and the assertions below show that the guide
        // then posts an event instead of starting the login screen.
        assertFalse(intent.getBooleanExtra("isLogin", true));
        GuiderActivity guide = follow(intent, GuiderActivity.class);
        MainScreen main = new MainScreen();
        EventBus.getDefault().register(main);
        // The subscriber is removed in finally, so a failing tap cannot leave it on the shared
        // default bus for later tests.
        try {
            tapLastPage(guide);
        } finally {
            EventBus.getDefault().unregister(main);
        }
        assertTrue(guide.isFinishing());
        assertFalse(about.isFinishing());
        assertEquals(1, main.pages.size());
        assertEquals(0, (int) main.pages.get(0));
        // The guide only finishes and starts no new screen, so About us stays underneath.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
