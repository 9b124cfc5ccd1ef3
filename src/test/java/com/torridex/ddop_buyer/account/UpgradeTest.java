/*
 * Raises the service's minimum version to 10 and publishes a version-10 release in the fake store,
 * then logs in and checks each upgrade path. With enforceFlag "1" the upgrade is forced: the
 * global dialog downloads the package, hands it to the installer, finishes and kills the process.
 * Without the flag the login screen offers the upgrade in an alert dialog. A forced download that
 * fails reports it and still ends the app. The settings screen's own check answers with a toast
 * when nothing newer is published.
 */
package com.torridex.ddop_buyer.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.personal.GeneralActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An app too old for the service (code 128) checks its version and is made to upgrade. */
public class UpgradeTest extends AccountTest {

    @Test
    public void aForcedUpgradeDownloadsTheNewApkAndInstallsIt() throws Exception {
        server.store.object("accountService").addProperty("minVersionNo", 10);
        JsonObject version = server.store.object("appVersion");
        version.addProperty("versionNo", 10);
        version.addProperty("version", "3.1.0");
        version.addProperty("enforceFlag", "1");

        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        // Refused, the login screen checks the version without keeping the check: its answer still
        // comes once memory has been collected.
        waitUntil("the login refused", () -> "当前版本已停用，请下载最新版本".equals(toast()));
        // Runs only after the refusal toast has shown, so the version check is already under way
        // when the collection happens and its answer can start the dialog awaited next.
        System.gc();
        Intent intent = waitForStart("the upgrade dialog", login);
        assertEquals(GlobalDialogActivity.class.getName(), intent.getComponent().getClassName());
        // 2 selects the upgrade kind of the global dialog, where SessionExpiryTest expects 1 for
        // an expired session.
        assertEquals(2, intent.getIntExtra("intent", 0));
        // The refused login must not leave a token in the cache.
        assertNull(cache().getAsString("tokenId"));

        GlobalDialogActivity global = start(GlobalDialogActivity.class, intent);
        Dialog tip = latestDialog(global);
        assertEquals("发现新版本3.1.0，请更新后使用", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        TextView button = (TextView) tip.findViewById(R.id.tv_btn);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();

        Intent install = waitForStart("the installer", global);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent carries a file URI; its path is the downloaded package, opened as a
        // zip so the version.txt entry proves the published 3.1.0 release arrived.
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8").contains("3.1.0"));
        }
        assertTrue(global.isFinishing());
        // A forced upgrade ends the process as well as the dialog screen; the Robolectric shadow
        // records the kill instead of performing it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void anOfferedUpgradeIsDownloadedWhenTheUserAgrees() throws Exception {
        server.store.object("accountService").addProperty("minVersionNo", 10);
        JsonObject version = server.store.object("appVersion");
        version.addProperty("versionNo", 10);
        version.addProperty("version", "3.1.0");

        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        // Without enforceFlag the offer stays on the login screen as an AlertDialog instead of
        // starting the global dialog, so the wait polls the login's latest dialog.
        waitUntil("the update offer", () -> latestDialog(login) instanceof AlertDialog && latestDialog(login).isShowing());
        AlertDialog offer = (AlertDialog) latestDialog(login);
        assertEquals("发现新版本3.1.0，请更新后使用", shadowOf(offer).getMessage().toString());
        // Agreeing to the offer downloads and starts the installer from the login screen itself.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = waitForStart("the installer", login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        try (ZipFile zip = new ZipFile(new File(install.getData().getPath()))) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8").contains("3.1.0"));
        }
    }

    @Test
    public void aForcedUpgradeWhoseDownloadFailsSaysSoAndEndsTheApp() {
        server.store.object("accountService").addProperty("minVersionNo", 10);
        JsonObject version = server.store.object("appVersion");
        version.addProperty("versionNo", 10);
        version.addProperty("enforceFlag", "1");
        // A download address the fake server has no file for, so the download fails after the
        // dialog's button is tapped.
        version.addProperty("downUrl", "http://portal.shop.example/download/missing.apk");

        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        GlobalDialogActivity global = follow(waitForStart("the upgrade dialog", login), GlobalDialogActivity.class);
        latestDialog(global).findViewById(R.id.tv_btn).performClick();
        // the download's progress bar is an AlertDialog too
        waitUntil("the failure told", () -> latestDialog(global) instanceof AlertDialog
                && !(latestDialog(global) instanceof ProgressDialog));
        // The check in the wait above excludes the ProgressDialog, so this is the failure notice
        // and not the progress bar.
        AlertDialog failed = (AlertDialog) latestDialog(global);
        assertEquals("版本更新", shadowOf(failed).getTitle().toString());
        // Confirming the failure still ends the app, the same outcome as a forced upgrade that
        // succeeds.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the app ended", global::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void askedFromGeneralSettingsTheNewestVersionSaysSo() {
        loginAsSeedBuyer();
        GeneralActivity general = start(GeneralActivity.class);
        click(general, R.id.rl_version);
        waitForToast("已是最新版本");
        // Without the store changes made in the other tests the check only toasts; a null next
        // activity proves neither the installer nor a dialog screen was started.
        assertNull(shadowOf(general).getNextStartedActivity());
    }
}
