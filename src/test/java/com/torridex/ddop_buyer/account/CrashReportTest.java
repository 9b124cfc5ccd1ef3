/*
 * Records two crashes through the default uncaught-exception handler, which stores each one in the
 * local database, then logs in and opens the main screen, which is expected to upload them and
 * empty that table. The uploaded rows are read back from the test server under M0001, in the order
 * the crashes happened, and checked field by field.
 */
package com.torridex.ddop_buyer.account;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.CrashHandler;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A crash is kept on the device and sent to the service the next time the app opens. */
public class CrashReportTest extends AccountTest {

    @Test
    public void crashesAreKeptAndUploadedByTheMainScreen() {
        // Two crashes end the app, each leaving its record.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash"));
        // Under Robolectric, ending the process only marks this pid as killed, so the test keeps
        // running and can record the second crash.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // This message is longer than the model field keeps, so the second row is used to check
        // the cut.
        handler.uncaughtException(Thread.currentThread(), new NullPointerException("second crash, with a message longer than the seventy characters kept as the model"));
        DatabaseManager database = DatabaseManager.getInstance(app);
        assertEquals(2, database.loadCrashExceptions().size());

        loginAsSeedBuyer();
        start(MainActivity.class);
        waitUntil("the crashes uploaded", () -> database.loadCrashExceptions().isEmpty());
        List<JsonObject> reports = rows("crashReports", "memberNo", "M0001");
        assertEquals(2, reports.size());
        assertEquals("java.lang.IllegalStateException: first crash", reports.get(0).get("model").getAsString());
        assertTrue(reports.get(0).get("errorMsg").getAsString().contains("CrashReportTest"));
        // Only the length is checked because an MD5 hex digest is always 32 characters.
        assertEquals(32, reports.get(0).get("md5Summary").getAsString().length());
        assertTrue(reports.get(0).has("occurDate") && reports.get(0).has("iphoneModel"));
        String model = reports.get(1).get("model").getAsString();
        // The model keeps the first 70 characters of the exception's "class: message" text, so the
        // second crash's long message is cut at exactly 70.
        assertEquals(70, model.length());
        assertTrue(model.startsWith("java.lang.NullPointerException: second crash, with a message"));
    }
}
