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

import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.impl.client.AbstractHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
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

    /** The app's requests handed to its HTTP client and not yet done, replies posted included. */
    private static final AtomicInteger requestsOut = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        server.store.reset();
        AsyncHttpClient http = appClient();
        if (!(http.getThreadPool() instanceof CountingPool)) {
            http.setThreadPool(new CountingPool());
            Field context = AsyncHttpClient.class.getDeclaredField("httpContext");
            context.setAccessible(true);
            context.set(http, new PerThreadContext(http.getHttpContext()));
        }
        freshConnectionPool();
    }

    /**
     * Gives the app's HTTP client a fresh connection pool, as a new start of the app has: a
     * request cancelled (when a screen closes, or on a "004") with its reply in hand keeps its
     * connection for good, or leaves it shut down for a later request to fail on once
     * ("Connection already shutdown", loopj 1.4.9).
     */
    protected static void freshConnectionPool() throws Exception {
        DefaultHttpClient httpClient = (DefaultHttpClient) appClient().getHttpClient();
        ClientConnectionManager used = httpClient.getConnectionManager();
        Field manager = AbstractHttpClient.class.getDeclaredField("connManager");
        manager.setAccessible(true);
        manager.set(httpClient, new ThreadSafeClientConnManager(httpClient.getParams(), used.getSchemeRegistry()));
        used.shutdown();
    }

    private static AsyncHttpClient appClient() throws Exception {
        Field client = HttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        return (AsyncHttpClient) client.get(null);
    }

    /**
     * loopj 1.4.9 runs every request with one shared HttpContext, in which each request's
     * executor puts its connection: a request that reads it back after another request has put its
     * own there (and released it) fails with "Connection has been shut down". Each request thread
     * gets its own context here, over the shared one.
     */
    private static class PerThreadContext implements HttpContext {
        private final ThreadLocal<HttpContext> own;

        PerThreadContext(HttpContext shared) {
            own = ThreadLocal.withInitial(() -> new BasicHttpContext(shared));
        }

        @Override
        public Object getAttribute(String id) {
            return own.get().getAttribute(id);
        }

        @Override
        public void setAttribute(String id, Object obj) {
            own.get().setAttribute(id, obj);
        }

        @Override
        public Object removeAttribute(String id) {
            return own.get().removeAttribute(id);
        }
    }

    /**
     * The client's pool as the client makes it (a cached pool), counting each request from its
     * hand-over to its end: a pool's active count misses a request queued or just handed over.
     */
    private static class CountingPool extends ThreadPoolExecutor {
        CountingPool() {
            super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable request) {
            requestsOut.incrementAndGet();
            try {
                super.execute(() -> {
                    try {
                        request.run();
                    } finally {
                        requestsOut.decrementAndGet();
                    }
                });
            } catch (RuntimeException e) {
                requestsOut.decrementAndGet();
                throw e;
            }
        }
    }

    /**
     * Waits until the app's requests out have come back, so that their replies reach this test:
     * a late "004" reply cancels every request sent after it, the next test's too.
     */
    @After
    public void awaitRequests() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (requestsOut.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no request is out and the replies that came back are handled. */
    protected static void awaitReplies() {
        waitUntil("the replies", () -> {
            if (requestsOut.get() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return requestsOut.get() == 0;
        });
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

    /** Answers the API with a page that is no JSON; returns the handler to put back. */
    protected BackendServer.Api answerUnreadable(String path) {
        return server.api(path, req -> new BackendServer.Raw("<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, 20000, condition);
    }

    /** As above, for a condition that can take longer than the usual 20 s. */
    protected static void waitUntil(String what, long millis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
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
