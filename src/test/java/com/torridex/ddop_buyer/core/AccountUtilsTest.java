/*
 * Exercises AccountUtils against the running application and its ACache. The first test seeds the
 * session keys, saves a user while an EventBus subscriber records the UpdateUserEvent, then drops
 * the in-memory user to show getUserBean rebuilds it from the cached "UserInfo". It then shows
 * that clearUser removes tokens and user but keeps phone and password. The second test seeds
 * download tasks for two phones, logs out, and checks which task statuses change and that the
 * session and cache end up empty.
 */
package com.torridex.ddop_buyer.core;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadProvider;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.UpdateUserEvent;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The signed-in user as AccountUtils keeps it: saved, cleared when the session ends, and logged out. */
public class AccountUtilsTest extends AppTest {

    /**
     * EventBus finds onEvent by its name and parameter type, so this method has to stay public
     * with exactly this signature.
     */
    public static class UserEvents {
        final List<UserBean> users = new ArrayList<>();

        public void onEvent(UpdateUserEvent event) {
            users.add(event.user);
        }
    }

    @Test
    public void theSavedUserOutlivesTheProcessAndClearingEndsOnlyTheSession() {
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        ACache cache = app.getACache();
        cache.put("tokenId", "T-SEED-M0001");
        cache.put("registertokenId", "T-REG-M0001");
        cache.put("phone", "13800138000");
        cache.put("UserPassword", "e9a5b934db6905019371cfe0d9a9ede8");
        UserBean user = GsonUtil.fromJson("{\"memberNo\":\"M0001\",\"nickName\":\"小王\",\"memberLevel\":\"2\"}", UserBean.class);
        UserEvents events = new UserEvents();
        EventBus.getDefault().register(events);
        // Unregistered in finally so that a failing saveUser cannot leave this subscriber on the
        // shared default bus for later tests.
        try {
            AccountUtils.saveUser(user);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Arrays.asList(user), events.users);
        assertSame(user, app.getUserBean());

        // A new process reads the user back from the cache.
        app.setUserBean(null);
        // With the field cleared, the user can only come back from the cached JSON; the username
        // is expected to equal the cached phone, which the JSON above does not contain.
        UserBean read = app.getUserBean();
        assertEquals("M0001", read.memberNo);
        assertEquals("小王", read.nickName);
        assertEquals("2", read.memberLevel);
        assertEquals("13800138000", read.getUsername());

        // Tokens and the cached user go, while the phone and password asserted below stay.
        AccountUtils.clearUser();
        assertNull(app.getTokenId());
        assertNull(app.getRegisterTokenId());
        assertNull(cache.getAsString("UserInfo"));
        assertNull(app.getUserBean());
        // The login form is filled in again with the same phone.
        assertEquals("13800138000", app.getPhone());
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", app.getUserPassword());
    }

    @Test
    public void loggingOutCancelsTheUsersUnfinishedDownloadsAndEmptiesTheCache() {
        loginAsSeedBuyer();
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadManager.getInstance();
        DownloadProvider provider = manager.getConfig().getProvider(manager);
        // The provider is emptied first so that only the three tasks inserted below exist when
        // logout runs.
        for (DownloadTask t : provider.getAll()) {
            provider.delete(t);
        }
        // Two tasks for the same phone, one at status 1 and one at 16, plus a status-1 task under
        // a different phone; only the first is expected to change.
        DownloadTask waiting = storedTask("13800138000", "G10011", 1);
        DownloadTask finished = storedTask("13800138000", "G10021", 16);
        DownloadTask othersWaiting = storedTask("13900000001", "G10031", 1);
        for (DownloadTask t : Arrays.asList(waiting, finished, othersWaiting)) {
            provider.insert(t);
        }
        List<String> results = new ArrayList<>();

        // The callback's two arguments are joined into one string so a single list check covers
        // both; the expected "true null" is success with a null message.
        AccountUtils.logout((success, message) -> results.add(success + " " + message));
        waitUntil("the logout", () -> !results.isEmpty());

        assertEquals(Arrays.asList("true null"), results);
        // Only the status-1 task of this phone moves, to 8; the finished task and the other
        // phone's task keep their statuses.
        assertEquals(8, provider.findById(waiting.getId()).getStatus());
        assertEquals(16, provider.findById(finished.getId()).getStatus());
        assertEquals(1, provider.findById(othersWaiting.getId()).getStatus());
        assertNull(app.getUserBean());
        assertNull(app.getTokenId());
        assertNull(app.getPhone());
        assertNull(app.getACache().getAsString("UserInfo"));
        // Emptied again so later tests find no leftover tasks.
        for (DownloadTask t : provider.getAll()) {
            provider.delete(t);
        }
    }

    /**
     * The id is goodsNo plus "-0", so each goods number used in one test must be distinct or the
     * rows would collide.
     */
    private static DownloadTask storedTask(String phone, String goodsNo, int status) {
        DownloadTask task = new DownloadTask();
        task.setId(goodsNo + "-0");
        task.setUsername(phone);
        task.setGoodsNo(goodsNo);
        task.setPicType("0");
        task.setUrl("http://portal.shop.example/download/pics/K1/" + goodsNo + "_0.zip");
        task.setStatus(status);
        return task;
    }
}
