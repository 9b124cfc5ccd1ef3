/*
 * Checks where the settings rows lead and what logging out does. One test walks a table of row ids
 * and expected activities, clicking each row and checking the activity it started, then checks the
 * member-rule row's web address. The logout test first cancels the confirm dialog to show that
 * nothing is cleared, then confirms and checks that the cached session keys, the user bean and
 * both open activities are gone, while the server keeps its session record.
 */
package com.torridex.ddop_buyer.personal;

import android.content.Intent;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.personal.AboutUsActivity;
import com.torridex.ddop_buyer.activity.personal.AccountSecurityActivity;
import com.torridex.ddop_buyer.activity.personal.FeedBackActivity;
import com.torridex.ddop_buyer.activity.personal.GeneralActivity;
import com.torridex.ddop_buyer.activity.personal.MoneyTradeHistoryActivity;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.activity.personal.ReceiverAddressActivity;
import com.torridex.ddop_buyer.activity.personal.SettingActivity;
import com.torridex.ddop_buyer.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the settings rows open their screens; logging out clears the session and shows the login form. */
public class SettingsTest extends PersonalTest {

    @Test
    public void rowsOpenTheirScreens() {
        loginAsSeedBuyer();
        SettingActivity settings = start(SettingActivity.class);
        // Each pair is a clickable row id and the activity it must start; the id is boxed in the
        // Object array, hence the casts in the loop.
        Object[][] rows = {
                {R.id.nfi_personal_info, PersonalInfoActivity.class},
                {R.id.nfi_receiver_address, ReceiverAddressActivity.class},
                {R.id.nfi_account_secure, AccountSecurityActivity.class},
                {R.id.nfi_general, GeneralActivity.class},
                {R.id.nfi_money_trade_history, MoneyTradeHistoryActivity.class},
                {R.id.nfi_about_us, AboutUsActivity.class},
                {R.id.nfi_feedback, FeedBackActivity.class},
        };
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            next(settings, (Class<?>) row[1]);
        }
        // The member-rule row opens a web page instead of a native screen, so its full URL extra
        // is compared.
        settings.findViewById(R.id.nfi_member_rule).performClick();
        assertEquals("http://portal.h5.example/buyer/levelRules.html?from=app",
                next(settings, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void loggingOutClearsTheSessionAndShowsTheLoginForm() {
        loginAsSeedBuyer();
        // MainActivity is started first so the test can show that logging out finishes it as well
        // as the settings screen.
        MainActivity main = start(MainActivity.class);
        SettingActivity settings = start(SettingActivity.class);
        ACache cache = ZJSJApplication.getInstance().getACache();

        settings.findViewById(R.id.tv_quit).performClick();
        assertTrue(dialogText().contains("确定要退出登录吗？"));
        clickDialogButton("取消");
        // Cancelling only closes the dialog: the cached token is still the seed session's.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("T-SEED-M0001", cache.getAsString("tokenId"));

        settings.findViewById(R.id.tv_quit).performClick();
        clickDialogButton("确定");
        // The login screen starts only after the logout round trip, so peekNextStartedActivity
        // polls without using up the intent that getNextStartedActivity takes below.
        waitUntil("the login form", () -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue((shadowOf(settings).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Every session-related cache key must be cleared, and each assertion names its key when
        // it fails.
        for (String key : new String[]{"tokenId", "phone", "UserInfo", "UserPassword"}) {
            assertNull(key, cache.getAsString(key));
        }
        assertNull(ZJSJApplication.getInstance().getUserBean());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // The server's session record is still there, so the logout is checked only for local
        // state.
        assertNotNull(server.store.find("sessions", "tokenId", "T-SEED-M0001"));
    }
}
