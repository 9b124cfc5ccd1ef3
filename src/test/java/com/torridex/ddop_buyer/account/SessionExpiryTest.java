/*
 * Seeds a cached token, register token and user info, then opens the registration second step,
 * whose request gets the expired-session reply. The test follows the resulting intent to the
 * global dialog screen and checks its tip and single button. After the tap it checks the way back
 * to login: all three cache entries are cleared, the form is finishing, and the login screen
 * starts with isShowLogin false and its login view shown.
 */
package com.torridex.ddop_buyer.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.NoValidateCodeSecond;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A reply with code 004 (the session has expired) leads back to the login form. */
public class SessionExpiryTest extends AccountTest {

    @Test
    public void anExpiredSessionIsToldAndTheLoginFormComesBack() {
        cache().put("tokenId", "T-OLD");
        cache().put("registertokenId", "T-GONE");
        cache().put("UserInfo", "{\"memberNo\":\"M0001\"}");
        NoValidateCodeSecond form = start(NoValidateCodeSecond.class,
                new Intent(app, NoValidateCodeSecond.class).putExtra("joinType", "2"));
        Intent intent = waitForStart("the session dialog", form);
        assertEquals(GlobalDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The int extra named intent picks the dialog's kind: 1 is the session case here, while
        // UpgradeTest expects 2 for the forced upgrade.
        assertEquals(1, intent.getIntExtra("intent", 0));
        assertEquals("登录已失效，请重新登录", intent.getStringExtra("errorMessage"));

        GlobalDialogActivity global = start(GlobalDialogActivity.class, intent);
        Dialog tip = latestDialog(global);
        assertTrue(tip.isShowing());
        assertEquals("登录已失效，请重新登录", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        TextView button = (TextView) tip.findViewById(R.id.tv_btn);
        assertEquals("登录", button.getText().toString());
        // The button tap both clears the cache and starts login; the assertions below check each
        // effect separately.
        button.performClick();

        Intent login = waitForStart("login", global);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isShowLogin", false));
        assertNull(cache().getAsString("tokenId"));
        assertNull(cache().getAsString("registertokenId"));
        assertNull(cache().getAsString("UserInfo"));
        // The originating form has to be finishing already, so leaving the login screen cannot
        // return to a page that needs the dead session.
        assertTrue(form.isFinishing());
        LoginActivity shown = start(LoginActivity.class, login);
        assertFalse(shown.isFinishing());
        assertTrue(shown.findViewById(R.id.login).isShown());
    }
}
