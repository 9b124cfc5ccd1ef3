package com.torridex.ddop_buyer;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;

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
