package com.torridex.ddop_buyer;

import android.os.Looper;

import org.junit.Before;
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
