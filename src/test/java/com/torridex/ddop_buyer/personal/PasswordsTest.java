/*
 * Drives the password screens through the server store: each test logs in the seed buyer, opens a
 * security screen, passes the SMS check in verify, then types passwords with submit and checks the
 * toasts and the member row. verify and success each wait for a screen to finish before starting
 * the next screen from the intent it launched, so they wrap submit in that order. Passwords are
 * compared as EncryptUtil md5 digests, the form that the store and the app's cache both hold.
 */
package com.torridex.ddop_buyer.personal;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.AccountSecurityActivity;
import com.torridex.ddop_buyer.activity.personal.ModifyPwdActivity;
import com.torridex.ddop_buyer.activity.personal.ModifySuccessActivity;
import com.torridex.ddop_buyer.activity.personal.ResetPayPwdActivity;
import com.torridex.ddop_buyer.activity.personal.SecurityValidateActivity;
import com.torridex.ddop_buyer.utils.EncryptUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5, J6: a password changed after the phone is verified by an SMS code. */
public class PasswordsTest extends PersonalTest {

    private static String md5(String password) {
        // Expected values are built with the same digest the store and cache hold, so equal
        // passwords compare equal.
        return EncryptUtil.md5(password, "utf-8");
    }

    private JsonObject member() {
        // The tests add properties to the object found here and expect the server's next answer to
        // reflect them, so it is taken as the store's own row.
        return server.store.find("members", "memberNo", "M0001");
    }

    /** The last SMS code the stand-in sent to the seed buyer for this use, or null. */
    private String smsCode(String type) {
        List<JsonObject> sent = server.store.where("smsCodes", "phone", "13800138000");
        // Walks from the newest entry back, so a code requested later for the same use wins, and
        // codes sent for other uses to the same phone are skipped.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.equals(sent.get(i).get("type").getAsString())) {
                return sent.get(i).get("code").getAsString();
            }
        }
        // Null until the SMS request has reached the server, which is what verify polls for.
        return null;
    }

    /** Waits for a toast with this text. */
    private static void toast(String text) {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that a later check cannot pass on this same toast.
        ShadowToast.reset();
    }

    /** The validate screen: a code is asked for the logged-in phone and typed in; returns the password screen. */
    private ModifyPwdActivity verify(SecurityValidateActivity validate, String type) {
        assertEquals("13800138000", text(validate, R.id.tv_validate_phone));
        // The code field sits inside the getvalidate compound view, so it is looked up through
        // that view.
        EditText code = (EditText) validate.findViewById(R.id.getvalidate).findViewById(R.id.cle);
        // Next with an empty code is refused on the screen itself, so the toast is read at once
        // without waiting.
        validate.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        validate.findViewById(R.id.getvalidate).findViewById(R.id.tv_validate_get).performClick();
        waitUntil("the SMS code", () -> smsCode(type) != null);
        // Types a code that is sure to differ from the sent one: if the sent code is 000000 then
        // 111111 is typed, otherwise 000000.
        code.setText(smsCode(type).equals("000000") ? "111111" : "000000");
        validate.findViewById(R.id.tv_next).performClick();
        toast("验证码错误.");
        // A wrong code leaves the screen open, so the right code can be typed into the same field.
        assertFalse(validate.isFinishing());

        code.setText(smsCode(type));
        validate.findViewById(R.id.tv_next).performClick();
        // The screen finishes only after the code is accepted, and only then has it started the
        // password screen that next reads.
        waitUntil("the code verified", validate::isFinishing);
        ModifyPwdActivity modify = start(ModifyPwdActivity.class, next(validate, ModifyPwdActivity.class));
        // The use type handed to verify must arrive unchanged in the password screen's intent.
        assertEquals(type, modify.getIntent().getStringExtra("type"));
        return modify;
    }

    /**
     * Fills both fields, then clicks next; the tests use them as old and new password for a
     * change, and as new and repeat when a pay password is set anew.
     */
    private static void submit(ModifyPwdActivity modify, String first, String second) {
        ((EditText) modify.findViewById(R.id.cle_first)).setText(first);
        ((EditText) modify.findViewById(R.id.cle_second)).setText(second);
        modify.findViewById(R.id.tv_next).performClick();
    }

    private ModifySuccessActivity success(ModifyPwdActivity modify, String mention) {
        // The password screen finishes on the server's success answer; the confirmation screen it
        // started must show the mention and close on its button.
        waitUntil("the password changed", modify::isFinishing);
        ModifySuccessActivity done = start(ModifySuccessActivity.class, next(modify, ModifySuccessActivity.class));
        assertEquals(mention, text(done, R.id.tv_mention));
        done.findViewById(R.id.tv_modify_success_confirm).performClick();
        assertTrue(done.isFinishing());
        return done;
    }

    @Test
    public void loginPasswordIsChangedAfterTheSmsCode() {
        loginAsSeedBuyer();
        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        assertEquals("13800138000", text(security, R.id.ect_memeber_name));
        security.findViewById(R.id.piv_modify_pwd).performClick();
        ModifyPwdActivity modify = verify(start(SecurityValidateActivity.class,
                next(security, SecurityValidateActivity.class)), "14");

        // Empty and too-short input (second field "abc", 3 characters) is refused before any
        // request, so the toasts are read directly.
        submit(modify, "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(modify, "abc123", "abc");
        assertEquals("密码长度应为6到12位", ShadowToast.getTextOfLatestToast());
        submit(modify, "abc999", "abc456");
        // A wrong old password is refused by the server and leaves the stored digest as it was.
        toast("原密码错误");
        assertEquals(md5("abc123"), member().get("passwd").getAsString());

        submit(modify, "abc123", "abc456");
        success(modify, "登录密码修改成功");
        assertEquals(md5("abc456"), member().get("passwd").getAsString());
        // The app's cache holds the new login password digest too, in step with the server.
        assertEquals(md5("abc456"), ZJSJApplication.getInstance().getACache().getAsString("UserPassword"));
    }

    @Test
    public void payPasswordIsChangedOnlyFromTheOneSet() {
        loginAsSeedBuyer();
        ResetPayPwdActivity reset = start(ResetPayPwdActivity.class);
        reset.findViewById(R.id.piv_modify_pay_pwd).performClick();
        ModifyPwdActivity modify = verify(start(SecurityValidateActivity.class,
                next(reset, SecurityValidateActivity.class)), "5");

        // The seed buyer has no pay password yet, so a change is refused; one is then put straight
        // into the store row.
        submit(modify, "123456", "654321");
        toast("尚未设置支付密码");
        member().addProperty("payPasswd", md5("123456"));
        submit(modify, "111111", "654321");
        toast("原支付密码错误");
        assertEquals(md5("123456"), member().get("payPasswd").getAsString());

        submit(modify, "123456", "654321");
        success(modify, "支付密码修改成功");
        assertEquals(md5("654321"), member().get("payPasswd").getAsString());
        // Changing the pay password must leave the cached login password at the seed's value.
        assertEquals(md5("abc123"), ZJSJApplication.getInstance().getACache().getAsString("UserPassword"));
    }

    @Test
    public void forgottenPayPasswordIsSetAnew() {
        loginAsSeedBuyer();
        // A pay password is set first, so the test shows that the forgotten path replaces it
        // without the old one being typed.
        member().addProperty("payPasswd", md5("123456"));
        ResetPayPwdActivity reset = start(ResetPayPwdActivity.class);
        reset.findViewById(R.id.piv_forget_pay_pwd).performClick();
        ModifyPwdActivity modify = verify(start(SecurityValidateActivity.class,
                next(reset, SecurityValidateActivity.class)), "4");

        // Two new entries that differ are refused on the screen, and the stored pay password stays
        // unchanged.
        submit(modify, "112233", "112234");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("123456"), member().get("payPasswd").getAsString());
        submit(modify, "112233", "112233");
        success(modify, "支付密码修改成功");
        assertEquals(md5("112233"), member().get("payPasswd").getAsString());
    }
}
