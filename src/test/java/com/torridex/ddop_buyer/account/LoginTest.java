/*
 * Covers the launcher and logging in with phone and password against the in-memory test server.
 * logIn fills both form fields and taps the button, and addMember clones the seed member M0001
 * into a second approved account. The tests check what a login leaves in the cache (tokens, phone,
 * hashed password, user JSON), how the account's status picks the next screen, the toast for each
 * bad input, and the list of remembered phones the form offers.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.AccountClose;
import com.torridex.ddop_buyer.activity.register.NotPassApply;
import com.torridex.ddop_buyer.activity.register.PassApply;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.activity.register.WaitPassActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.utils.EncryptUtil;

import org.junit.Test;

import domain.LoginPhoneEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher, and logging in with phone and password. */
public class LoginTest extends AccountTest {

    /** Types phone and password on the login form and taps 登录. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.edit1, phone);
        type(login, R.id.edit2, password);
        click(login, R.id.login);
    }

    /** A second account, approved, with its own phone and password. */
    JsonObject addMember(String memberNo, String phone, String password) {
        // deepCopy leaves the seed row untouched, so the new number, phone and password change
        // only the clone.
        JsonObject member = member("M0001").deepCopy();
        member.addProperty("memberNo", memberNo);
        member.addProperty("memberAccount", phone);
        member.addProperty("mobilePhone", phone);
        // Stored as an MD5 hex, the form in which the tests compare passwd values.
        member.addProperty("passwd", EncryptUtil.md5(password, "utf-8"));
        // The row goes straight into the server's members table, with no registration flow.
        server.store.table("members").add(member);
        return member;
    }

    @Test
    public void launcherShowsTheFormOrGoesOnWithASavedToken() {
        LoginActivity login = start(LoginActivity.class);
        assertTrue(login.findViewById(R.id.formView).isShown());
        assertEquals("登录", login.findTitleHeaderBar().getTitleTextView().getText().toString());
        assertEquals(View.INVISIBLE, login.findTitleHeaderBar().getLeftViewContainer().getVisibility());
        assertFalse(login.isFinishing());
        login.finish();

        // With a tokenId already cached, the launcher skips the form, starts MainActivity and
        // finishes itself.
        cache().put("tokenId", "T-SEED-M0001");
        LoginActivity again = start(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // isShowLogin keeps the form on screen even though the token is still cached.
        LoginActivity shown = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isShowLogin", true));
        assertFalse(shown.isFinishing());
        assertTrue(shown.findViewById(R.id.edit1).isShown());
    }

    @Test
    public void loggingInSavesTheSessionAndRemembersThePhones() {
        addMember("M0002", "13700137000", "pass22");

        LoginActivity login = start(LoginActivity.class);
        logIn(login, "13800138000", "abc123");
        Intent main = waitForStart("main screen", login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A new token, different from the seed session's, must be both cached and recorded on the
        // server for M0001.
        String token = cache().getAsString("tokenId");
        assertNotEquals("T-SEED-M0001", token);
        assertEquals("M0001", server.store.find("sessions", "tokenId", token).get("memberNo").getAsString());
        assertEquals("13800138000", cache().getAsString("phone"));
        assertEquals(EncryptUtil.md5("abc123", "utf-8"), cache().getAsString("UserPassword"));
        assertTrue(cache().getAsString("UserInfo").contains("\"memberNo\":\"M0001\""));
        assertEquals("M0001", app.getUserBean().memberNo);
        // A new process reads the user back from the cache.
        app.setUserBean(null);
        assertEquals("王小明", app.getUserBean().memberName);
        // registertokenId is the key used for accounts that are not approved yet (see
        // theAccountsStatusDecidesTheNextScreen), so an approved login must leave it empty.
        assertNull(cache().getAsString("registertokenId"));

        // The same phone again, then another one: two remembered, the newest first.
        for (String[] account : new String[][]{{"13800138000", "abc123"}, {"13700137000", "pass22"}}) {
            LoginActivity form = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isShowLogin", true));
            logIn(form, account[0], account[1]);
            waitForStart("main screen", form);
        }
        assertEquals("M0002", app.getUserBean().memberNo);
        LoginActivity form = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isShowLogin", true));
        // The form prefills the phone used most recently.
        assertEquals("13700137000", ((EditText) form.findViewById(R.id.edit1)).getText().toString());
        click(form, R.id.iv_loginMore);
        ListView phones = (ListView) form.findViewById(R.id.lv_loginphone);
        assertEquals(View.VISIBLE, phones.getVisibility());
        assertEquals(2, phones.getAdapter().getCount());
        // Rows are built through the adapter rather than read from the ListView's children.
        View second = phones.getAdapter().getView(1, null, phones);
        assertEquals("13800138000", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        assertEquals("13700137000", ((TextView) phones.getAdapter().getView(0, null, phones).findViewById(R.id.tv)).getText().toString());
        // Picking a row copies its phone into the phone field and hides the list again.
        phones.performItemClick(second, 1, 1);
        assertEquals("13800138000", ((EditText) form.findViewById(R.id.edit1)).getText().toString());
        assertEquals(View.GONE, phones.getVisibility());
    }

    @Test
    public void mistakesAreToldAndNothingIsSaved() {
        LoginActivity login = start(LoginActivity.class);
        // The cases run in order on one form: empty phone, too-short phone, empty password, wrong
        // password, unknown phone. Each must show its own toast before the next pair is typed.
        String[][] cases = {
                {"", "abc123", "请输入手机号码"},
                {"12345", "abc123", "请输入正确的手机号码"},
                {"13800138000", "", "请输入密码"},
                {"13800138000", "wrong1", "账号或密码错误"},
                {"13911112222", "abc123", "该账号未注册"},
        };
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            waitForToast(c[2]);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(cache().getAsString("tokenId"));
        assertNull(cache().getAsString("registertokenId"));
        assertNull(cache().getAsString("UserInfo"));
        // The seed session is the only one on the server, so a size of 1 shows that no failed
        // attempt created a session.
        assertEquals(1, server.store.table("sessions").size());
    }

    @Test
    public void theAccountsStatusDecidesTheNextScreen() {
        // member returns the live server row, so the status and loginFlag set below change what
        // each login sees, and server-side changes can be read back from it.
        JsonObject member = member("M0001");
        member.addProperty("refuseContent", "身份证照片不清晰");
        // Each row holds status, loginFlag and the screen expected next. Statuses 1, 2, 3 and 5
        // with loginFlag 1 lead to RegisterInputInviteCodeActivity, WaitPassActivity, NotPassApply
        // and AccountClose, and status 4 with loginFlag 0 leads to PassApply.
        Object[][] cases = {
                {"1", "1", RegisterInputInviteCodeActivity.class},
                {"2", "1", WaitPassActivity.class},
                {"3", "1", NotPassApply.class},
                {"5", "1", AccountClose.class},
                {"4", "0", PassApply.class},
        };
        for (Object[] c : cases) {
            // Cleared every round so that a token from the previous case cannot send the launcher
            // straight on.
            cache().clear();
            member.addProperty("status", (String) c[0]);
            member.addProperty("loginFlag", (String) c[1]);
            LoginActivity login = start(LoginActivity.class);
            logIn(login, "13800138000", "abc123");
            Intent next = waitForStart("screen for status " + c[0], login);
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
            // Status 4 is the only case that gets a full tokenId. The server turns loginFlag to 1,
            // and the cached token must be the newest session row.
            if ("4".equals(c[0])) {
                assertEquals("1", member.get("loginFlag").getAsString());
                assertEquals(cache().getAsString("tokenId"), server.store.table("sessions").get(server.store.table("sessions").size() - 1)
                        .getAsJsonObject().get("tokenId").getAsString());
            } else {
                // The other statuses cache only a registertokenId, which must still map to M0001
                // on the server.
                assertNull(cache().getAsString("tokenId"));
                assertEquals("M0001", server.store.find("sessions", "tokenId", cache().getAsString("registertokenId"))
                        .get("memberNo").getAsString());
            }
            if ("1".equals(c[0])) {
                assertEquals("13800138000", next.getStringExtra("phone"));
            }
            if ("3".equals(c[0])) {
                // The refusal reason set on the row above is passed on, with joinType 1.
                assertEquals("身份证照片不清晰", next.getStringExtra("errorInfo"));
                assertEquals("1", next.getStringExtra("joinType"));
            }
        }
    }

    @Test
    public void atMostThreeRememberedPhonesAreOffered() {
        // Saved oldest first, so the fourth phone is the newest.
        for (String phone : new String[]{"13700000001", "13700000002", "13700000003", "13700000004"}) {
            DatabaseManager.getInstance(app).saveLoginPhone(new LoginPhoneEntity(null, phone));
        }
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_loginMore);
        ListView phones = (ListView) login.findViewById(R.id.lv_loginphone);
        // Only three of the four are offered, the newest at index 0.
        assertEquals(3, phones.getAdapter().getCount());
        assertEquals("13700000004", ((TextView) phones.getAdapter().getView(0, null, phones).findViewById(R.id.tv)).getText().toString());
        // The same button toggles the list, so a second tap hides it.
        click(login, R.id.iv_loginMore);
        assertEquals(View.GONE, phones.getVisibility());
    }
}
