/*
 * Drives registration from the login form's register link. openRegister starts the launcher, keeps
 * it in login and follows the intent to RegisterActivity, and askForCode types a phone and
 * requests a type 1 SMS code. A good registration creates a member with status 1, marks the code
 * verified and spent, caches a register token with the phone and hashed password, and moves on to
 * the invite-code screen. Failures leave no member and no token.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.RegisterActivity;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.utils.EncryptUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new account with an SMS code. */
public class RegisterTest extends AccountTest {

    /**
     * Kept so the first test can finish the launcher and start a new one afterwards.
     */
    private LoginActivity login;

    private RegisterActivity openRegister() {
        login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return start(RegisterActivity.class, intent);
    }

    private void askForCode(RegisterActivity register, String phone) {
        type(register, R.id.et_phone, phone);
        // The button must be enabled before each request; during the countdown it is disabled.
        assertTrue(register.findViewById(R.id.tv_validate_get).isEnabled());
        click(register, R.id.tv_validate_get);
    }

    @Test
    public void aNewPhoneRegistersAndGoesOnToTheInviteCode() {
        RegisterActivity register = openRegister();
        askForCode(register, "13912345678");
        String code = waitForCode("13912345678", "1");
        // A new code can be asked for only when the countdown has run out.
        TextView getCode = (TextView) register.findViewById(R.id.tv_validate_get);
        // The wait makes sure the countdown text has replaced the label before the disabled state
        // is checked.
        waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        type(register, R.id.cle, code);
        type(register, R.id.et_password, "abc123");
        click(register, R.id.bt_register);

        Intent next = waitForStart("invite code screen", register);
        assertEquals(RegisterInputInviteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("phone"));
        assertTrue(register.isFinishing());
        JsonObject member = server.store.find("members", "mobilePhone", "13912345678");
        assertEquals("13912345678", member.get("memberAccount").getAsString());
        assertEquals("1", member.get("status").getAsString());
        assertEquals(EncryptUtil.md5("abc123", "utf-8"), member.get("passwd").getAsString());
        JsonObject sms = rows("smsCodes", "phone", "13912345678").get(0);
        // Both flags must be set: the code was checked and also used up by this registration.
        assertTrue(sms.get("verified").getAsBoolean() && sms.get("spent").getAsBoolean());
        String token = cache().getAsString("registertokenId");
        assertEquals(member.get("memberNo").getAsString(), server.store.find("sessions", "tokenId", token).get("memberNo").getAsString());
        assertEquals("13912345678", cache().getAsString("phone"));
        assertEquals(EncryptUtil.md5("abc123", "utf-8"), cache().getAsString("UserPassword"));
        // Status 1 is not approved, so only the register token is cached, not tokenId.
        assertNull(cache().getAsString("tokenId"));

        // A restart shows the login form: the account is not approved yet.
        login.finish();
        // With no tokenId the launcher keeps the form and prefills the phone cached during
        // registration.
        LoginActivity restarted = start(LoginActivity.class);
        assertFalse(restarted.isFinishing());
        assertEquals("13912345678", ((android.widget.EditText) restarted.findViewById(R.id.edit1)).getText().toString());
    }

    @Test
    public void mistakesAreToldAndNoAccountIsMade() {
        RegisterActivity register = openRegister();
        askForCode(register, "13800138000");
        waitForToast("该手机号已注册");
        // An existing phone is refused before any code is issued, so no type 1 code exists for it.
        assertNull(smsCode("13800138000", "1"));

        askForCode(register, "13912345678");
        waitForCode("13912345678", "1");
        // The cases run in order on one form: a wrong code, the right code with a two-character
        // password, then a three-digit code. Each must show its toast.
        String[][] cases = {
                {"000000", "abc123", "验证码错误，可重新获取"},
                {smsCode("13912345678", "1"), "12", "密码应为6到12位字母或数字"},
                {"123", "abc123", "验证码应为6位"},
        };
        for (String[] c : cases) {
            type(register, R.id.cle, c[0]);
            type(register, R.id.et_password, c[1]);
            click(register, R.id.bt_register);
            waitForToast(c[2]);
        }
        assertNull(shadowOf(register).getNextStartedActivity());
        // After every failure there is still no member row for the phone and no register token.
        assertNull(server.store.find("members", "mobilePhone", "13912345678"));
        assertNull(cache().getAsString("registertokenId"));
    }
}
