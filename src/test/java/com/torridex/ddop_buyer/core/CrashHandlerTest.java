/*
 * Drives the uncaught-exception handler by throwing from a fresh thread, then reads the crash
 * table through DatabaseManager. The test computes the expected MD5 summary itself from the
 * printed stack trace and crashes twice with the same exception. It expects one stored row with
 * that summary, the full trace, the exception text cut to 70 characters, the device model, a
 * date-time string and no upload flag. Each crash must also kill the process, which Robolectric's
 * ShadowProcess records.
 */
package com.torridex.ddop_buyer.core;

import android.os.Build;
import android.os.Process;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import domain.CrashExceptionEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CrashHandler, which the application installs for every thread: a crash is stored for the next start to report. */
public class CrashHandlerTest extends AppTest {

    @Test
    public void aCrashOnAnyThreadIsStoredOnceWithItsSummaryAndEndsTheProcess() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        IllegalStateException crash = new IllegalStateException("the cart lost its rows while the settlement page was reading them");
        StringWriter trace = new StringWriter();
        // Both crashes rethrow this same object, so the handler sees an identical trace each time
        // and therefore the same digest.
        crash.printStackTrace(new PrintWriter(trace, true));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(trace.toString().getBytes(StandardCharsets.UTF_8));
        // Hex of the digest, zero-padded to 32 digits so leading zero bytes survive, to match the
        // stored summary.
        String summary = String.format("%032x", new BigInteger(1, md5));

        crashOnAThread(crash);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The same crash again (a restart that fails the same way) is still one record.
        ShadowProcess.clearKilledProcesses();
        crashOnAThread(crash);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        List<CrashExceptionEntity> stored = new ArrayList<>();
        // Filtered by summary because rows from other crashes may already be in the table.
        for (CrashExceptionEntity entity : db.loadCrashExceptions()) {
            if (summary.equals(entity.getMd5Summary())) {
                stored.add(entity);
            }
        }
        assertEquals(1, stored.size());
        CrashExceptionEntity entity = stored.get(0);
        assertEquals(trace.toString(), entity.getErrorMsg());
        // The exception's text is well over 70 characters, so substring(0, 70) cannot go out of
        // range here.
        assertEquals(crash.toString().substring(0, 70), entity.getModel());
        assertEquals(Build.MODEL, entity.getIphoneModel());
        assertFalse(entity.getUploadFlag());
        assertTrue(entity.getOccurDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // Reported, so that later starts do not send it.
        entity.setUploadFlag(true);
        db.saveCrashExceptionList(stored);
    }

    private static void crashOnAThread(RuntimeException crash) throws InterruptedException {
        // The throw has no catch on this thread, so it reaches the default uncaught-exception
        // handler; join waits for the handler to finish before the test checks anything.
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        worker.join();
    }
}
