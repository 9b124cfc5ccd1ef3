/*
 * Drives the update check end to end through the general settings screen. Each test clicks the
 * version row, waits for the asynchronous answer and checks the toast, dialog or started activity
 * it produces. newVersion rewrites the server's appVersion record before a click, so the next
 * check sees a newer release. fetch reads the served apk directly, so the downloaded file can be
 * compared byte for byte. The @Before and @After hooks share one cleanup, so no download task, apk
 * file or sticky UpgradeEvent leaks from one test into the next.
 */
package com.torridex.ddop_buyer.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.personal.GeneralActivity;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadProvider;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.UpgradeEvent;
import com.torridex.ddop_buyer.upgrade.UpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check (UpdateUtils, as the "version" row of the general settings starts it): the
 * newest version says so; a newer one is offered, downloaded and handed to the installer; a forced
 * one leaves the user only the update, which ends the app.
 */
public class UpgradeTest extends AppTest {
    /**
     * This is both the downUrl written to the server and the address fetch reads the expected
     * bytes from, so the byte comparisons hold only while the two agree.
     */
    private static final String APK_URL = "http://portal.shop.example/download/app/buyer-3.0.5.apk";
    /**
     * Captured in noDownloads and reused by the tests to inspect the tasks the update left behind.
     */
    private DownloadProvider provider;

    @Before
    public void noDownloads() {
        DownloadManager manager = DownloadManager.getInstance();
        provider = manager.getConfig().getProvider(manager);
        // Every task is deleted, not only the apk one, so the task count asserted later sees only
        // this test's download.
        for (DownloadTask t : provider.getAll()) {
            provider.delete(t);
        }
        // Both the file named after the URL and the name UpdateUtils gives the apk are removed, so
        // a file left by an earlier test can't pass for a finished download.
        new File(manager.getConfig().getDownloadPath(), "buyer-3.0.5.apk").delete();
        new File(manager.getConfig().getDownloadPath(), UpdateUtils.getApkName()).delete();
        // The event is sticky on the default bus; without this removal a later subscriber would
        // receive the previous test's event as soon as it registers.
        EventBus.getDefault().removeStickyEvent(UpgradeEvent.class);
    }

    @After
    public void leaveNoDownloads() {
        // Runs the same cleanup again, so the provider and download directory are empty for
        // whatever runs next.
        noDownloads();
    }

    @Test
    public void aNewerVersionIsOfferedThenDownloadedAndInstalled() throws Exception {
        loginAsSeedBuyer();
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        general.findViewById(R.id.rl_version).performClick();
        // Before newVersion runs, the server's record is not newer, so the check only toasts and
        // opens no dialog; the wait is needed because the answer arrives asynchronously.
        waitUntil("the check's answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With flag "0" the newer version is optional, so it is offered in a dialog the user can
        // decline.
        newVersion("0");
        general.findViewById(R.id.rl_version).performClick();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        assertEquals("发现新版本3.0.5，请更新后使用", shadowOf(offer).getMessage().toString());
        // Not now: nothing is fetched.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(provider.getAll().isEmpty());

        // Clearing the shadow's latest dialog makes the next wait see only a dialog opened by the
        // second click, not the one just declined.
        ShadowAlertDialog.reset();
        general.findViewById(R.id.rl_version).performClick();
        waitUntil("the update dialog again", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts the download; the install intent is started only when it completes,
        // hence the wait.
        waitUntil("the installer", () -> shadowOf(general).peekNextStartedActivity() != null);

        Intent install = shadowOf(general).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path points at the saved apk, whose bytes must equal a fresh fetch of
        // the same URL.
        assertArrayEquals(fetch(APK_URL), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The apk is a download of its own kind, outside the picture lists.
        List<DownloadTask> tasks = provider.getAll();
        assertEquals(1, tasks.size());
        assertEquals(1, tasks.get(0).getType());
        // 16 is the status the download tests give a finished task.
        assertEquals(16, tasks.get(0).getStatus());
    }

    @Test
    public void aForcedUpdateLeavesOnlyTheUpdateWhichEndsTheApp() throws Exception {
        loginAsSeedBuyer();
        // With flag "1" the update is forced, so the check starts GlobalDialogActivity with the
        // sticky type instead of showing an AlertDialog.
        newVersion("1");
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        general.findViewById(R.id.rl_version).performClick();
        waitUntil("the forced update screen", () -> shadowOf(general).peekNextStartedActivity() != null);
        Intent next = shadowOf(general).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GlobalDialogActivity.TYPE_STICKY, next.getIntExtra(GlobalDialogActivity.EXTRA_INTENT_TYPE, -1));

        // The recorded intent is replayed into a built activity, because Robolectric only records
        // started activities and does not launch them.
        GlobalDialogActivity screen = Robolectric.buildActivity(GlobalDialogActivity.class, next).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本3.0.5，请更新后使用", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        TextView button = (TextView) tip.findViewById(R.id.tv_btn);
        assertEquals("我知道了", button.getText().toString());
        // Back does not put it aside.
        tip.onBackPressed();
        // Idling the main looper lets any dismissal posted by the back press run before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isShowing());

        // Confirming starts the installer and also kills the process, so the test checks the
        // intent, the saved apk, the killed pid and that the screen is finishing.
        button.performClick();
        waitUntil("the installer", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(DownloadManager.getInstance().getConfig().getDownloadPath(), UpdateUtils.getApkName());
        // Here the file name comes from UpdateUtils.getApkName(), so the exact absolute path is
        // compared.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(fetch(APK_URL), Files.readAllBytes(apk.toPath()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(screen.isFinishing());
    }

    /**
     * Writes straight into the server's stored appVersion object, so the next check sees versionNo
     * 10 and version 3.0.5; only enforceFlag differs between the two tests.
     */
    private void newVersion(String enforceFlag) {
        JsonObject version = server.store.object("appVersion");
        version.addProperty("versionNo", 10);
        version.addProperty("version", "3.0.5");
        version.addProperty("versionInfo", "修复问题");
        version.addProperty("enforceFlag", enforceFlag);
        version.addProperty("downUrl", APK_URL);
    }

    /**
     * Reads the whole response into memory in 8 KB chunks until read returns -1 at the end of the
     * stream; try-with-resources closes the stream even when reading fails.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
