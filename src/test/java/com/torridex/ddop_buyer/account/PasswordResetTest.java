/*
 * Walks the SMS password reset. The phone typed on the login form is carried to
 * ForgetPasswordActivity, a type 2 code is requested and entered, UpdateLoginPwd takes the new
 * password, and UpdatePwdSuccess returns to the login form with that phone. The second test checks
 * the toasts for an unregistered phone, a wrong code and two different passwords, and that the
 * stored hash is still the seed password.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;
import android.widget.EditText;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.login.ForgetPasswordActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.login.UpdateLoginPwd;
import com.torridex.ddop_buyer.activity.login.UpdatePwdSuccess;
import com.torridex.ddop_buyer.utils.EncryptUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password reset with an SMS code. */
public class PasswordResetTest extends AccountTest {

    /**
     * The phone is typed on the login form before tapping the link, so the reset screen can
     * prefill it from the intent.
     */
    private ForgetPasswordActivity openForgetPassword(String phone) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit1, phone);
        click(login, R.id.tv_forgetpassword);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return start(ForgetPasswordActivity.class, intent);
    }

    @Test
    public void aVerifiedPhoneSetsANewPassword() {
        // Another account was registered on this device before.
        cache().put("phone", "13912345678");
        // The reset screen must show the phone typed on the form, not the one cached from the
        // earlier account.
        ForgetPasswordActivity forget = openForgetPassword("13800138000");
        assertEquals("13800138000", ((EditText) forget.findViewById(R.id.et_phone)).getText().toString());
        click(forget, R.id.tv_validate_get);
        // waitForCode waits until the server has issued a type 2 code for this phone and returns
        // it; registration uses type 1.
        type(forget, R.id.cle, waitForCode("13800138000", "2"));
        click(forget, R.id.bt_next);

        UpdateLoginPwd update = follow(waitForStart("new password screen", forget), UpdateLoginPwd.class);
        type(update, R.id.et_newPassword, "newpass1");
        type(update, R.id.et_newPasswordAgain, "newpass1");
        click(update, R.id.bt_submit);
        UpdatePwdSuccess success = follow(waitForStart("success screen", update), UpdatePwdSuccess.class);
        // The member row now holds the MD5 of the new password.
        assertEquals(EncryptUtil.md5("newpass1", "utf-8"), member("M0001").get("passwd").getAsString());

        click(success, R.id.bt_changeSuccess);
        Intent back = shadowOf(success).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13800138000", back.getStringExtra("phone"));
        assertTrue(back.getBooleanExtra("isShowLogin", false));

        // Starting from the returned intent prefills the phone and shows the form despite any
        // cached token.
        LoginActivity login = start(LoginActivity.class, back);
        assertEquals("13800138000", ((EditText) login.findViewById(R.id.edit1)).getText().toString());
        // The old password must now fail and the new one must log in.
        LoginTest.logIn(login, "13800138000", "abc123");
        waitForToast("账号或密码错误");
        LoginTest.logIn(login, "13800138000", "newpass1");
        assertEquals(MainActivity.class.getName(), waitForStart("main screen", login).getComponent().getClassName());
    }

    @Test
    public void mistakesAreToldAndThePasswordStays() {
        ForgetPasswordActivity forget = openForgetPassword("13911112222");
        click(forget, R.id.tv_validate_get);
        waitForToast("该手机号未注册");

        type(forget, R.id.et_phone, "13800138000");
        click(forget, R.id.tv_validate_get);
        // A code is issued, but a wrong one is typed first; smsCode later reads the same code
        // without waiting.
        waitForCode("13800138000", "2");
        type(forget, R.id.cle, "000000");
        click(forget, R.id.bt_next);
        waitForToast("验证码错误.");
        assertNull(shadowOf(forget).getNextStartedActivity());

        type(forget, R.id.cle, smsCode("13800138000", "2"));
        click(forget, R.id.bt_next);
        UpdateLoginPwd update = follow(waitForStart("new password screen", forget), UpdateLoginPwd.class);
        type(update, R.id.et_newPassword, "newpass1");
        type(update, R.id.et_newPasswordAgain, "newpass2");
        click(update, R.id.bt_submit);
        waitForToast("两次输入的密码不一致");
        assertNull(shadowOf(update).getNextStartedActivity());
        // No step succeeded, so the hash is still the seed password's.
        assertEquals(EncryptUtil.md5("abc123", "utf-8"), member("M0001").get("passwd").getAsString());
    }
}
