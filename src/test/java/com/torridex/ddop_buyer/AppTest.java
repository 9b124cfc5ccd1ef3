package com.torridex.ddop_buyer;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the backend stand-in, which
 * starts once and goes back to its seed data before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        server.store.reset();
    }

    /**
     * Waits until the app's requests out have come back, so that their replies reach this test:
     * a late "004" reply cancels every request sent after it, the next test's too.
     */
    @After
    public void awaitRequests() throws Exception {
        Field client = HttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        long deadline = System.currentTimeMillis() + 20000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /**
     * The state the app keeps after the seed buyer (M0001) has logged in and seen the guide: its
     * session token, phone, password and user, as LoginActivity saves them.
     */
    protected void loginAsSeedBuyer() {
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", false);
        JsonObject member = server.store.find("members", "memberNo", "M0001");
        ACache cache = ACache.get(app);
        cache.put("tokenId", "T-SEED-M0001");
        cache.put("phone", member.get("mobilePhone").getAsString());
        cache.put("UserPassword", member.get("passwd").getAsString());
        AccountUtils.saveUser(GsonUtil.fromJson(member.toString(), UserBean.class));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
