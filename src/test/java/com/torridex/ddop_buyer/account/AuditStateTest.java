/*
 * Tests the screens that login leads to by member status: "2" to WaitPassActivity, "3" to
 * NotPassApply, "4" to PassApply and "5" to AccountClose. logInWithStatus edits the seeded M0001
 * in the server's store, logs in through LoginTest.logIn and follows the intent the login screen
 * starts; exitToLogin then checks that leaving drops the cached token and phone and the user.
 * Because freshSession runs once per test, a test that logs in twice clears the cache itself in
 * between.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.AccountClose;
import com.torridex.ddop_buyer.activity.register.NoValidateCodeSecond;
import com.torridex.ddop_buyer.activity.register.NotPassApply;
import com.torridex.ddop_buyer.activity.register.PassApply;
import com.torridex.ddop_buyer.activity.register.WaitPassActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens an account in review sees after logging in, and leaving them. */
public class AuditStateTest extends AccountTest {

    /** Logs M0001 in with this status and follows to the screen it is sent to. */
    <T extends BaseActivity> T logInWithStatus(String status, Class<T> screen) {
        // Edits the store's row: loginFlag "0" marks a first login, and refuseContent is the
        // reason the refused screen shows.
        JsonObject member = member("M0001");
        member.addProperty("status", status);
        member.addProperty("loginFlag", "0");
        member.addProperty("refuseContent", "身份证照片不清晰");
        member.addProperty("joinType", "2");
        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        return follow(waitForStart("the screen for status " + status, login), screen);
    }

    /** 退出 → 确定: the session is dropped and the login form comes back. */
    void exitToLogin(BaseActivity screen) {
        click(screen, R.id.bt_exit);
        clickDialogButton("确定");
        Intent login = waitForStart("login form", screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isShowLogin", false));
        // Leaving removes the registration token and phone from the cache and clears the user, so
        // the next login starts over.
        assertNull(cache().getAsString("registertokenId"));
        assertNull(cache().getAsString("phone"));
        assertNull(app.getUserBean());
    }

    @Test
    public void waitingAndClosedAccountsCanOnlyLogOut() {
        WaitPassActivity waiting = logInWithStatus("2", WaitPassActivity.class);
        // Tapping the phone opens a dialog over this screen; latestDialog ignores dialogs of
        // screens left by earlier tests.
        click(waiting, R.id.phone);
        assertTrue(latestDialog(waiting).isShowing());
        exitToLogin(waiting);

        // The second login runs in the same test, so the first one's cache is cleared here.
        cache().clear();
        AccountClose closed = logInWithStatus("5", AccountClose.class);
        exitToLogin(closed);
    }

    @Test
    public void aRefusedAccountSeesWhyAndAppliesAgainWithItsAddress() {
        NotPassApply refused = logInWithStatus("3", NotPassApply.class);
        assertEquals("身份证照片不清晰", ((TextView) refused.findViewById(R.id.tv_error_type)).getText().toString());
        click(refused, R.id.bt_againApply);
        Intent form = waitForStart("application form", refused);
        assertEquals(NoValidateCodeSecond.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("joinType"));
        // The address comes from the member's default address on the server, here 解放路100号 in
        // county 330102.
        AddressBean address = form.getParcelableExtra("address");
        assertEquals("解放路100号", address.detailAddress);
        assertEquals("330102", address.countyNo);
        exitToLogin(refused);
    }

    @Test
    public void aRefusedAccountWithNoDefaultAddressAppliesAgainWithoutOne() {
        // With address 801's defaultFlag set to "1", the form is expected to open with no address.
        server.store.find("addresses", "id", "801").addProperty("defaultFlag", "1");
        NotPassApply refused = logInWithStatus("3", NotPassApply.class);
        click(refused, R.id.bt_againApply);
        Intent form = waitForStart("application form", refused);
        assertEquals(NoValidateCodeSecond.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("joinType"));
        assertNull(form.getParcelableExtra("address"));
    }

    @Test
    public void anApprovedAccountIsWelcomedOnceThenGoesIn() {
        PassApply passed = logInWithStatus("4", PassApply.class);
        // The first login as approved sets loginFlag to "1" on the server.
        assertEquals("1", member("M0001").get("loginFlag").getAsString());
        click(passed, R.id.bt_enterApp);
        assertEquals(MainActivity.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());

        // Logging in again with loginFlag "1" skips the welcome and goes straight to MainActivity.
        cache().clear();
        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        assertEquals(MainActivity.class.getName(), waitForStart("main screen", login).getComponent().getClassName());
    }
}
