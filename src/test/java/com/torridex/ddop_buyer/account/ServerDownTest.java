/*
 * Logs in while the fake service is switched down and checks the path that follows. The app opens
 * the notice screen with the HTML reply and its title, and keeps no token. That screen ignores
 * back and closes with a toast once the service answers normally again. The only switch is the
 * down flag on the shared store's accountService object, flipped before login and again during the
 * test.
 */
package com.torridex.ddop_buyer.account;

import android.content.Intent;

import com.torridex.ddop_buyer.activity.ServerInfoActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A reply that is an HTML page opens the notice screen, which closes once the service is back. */
public class ServerDownTest extends AccountTest {

    @Test
    public void theNoticeStaysUntilTheServiceAnswersAgain() {
        server.store.object("accountService").addProperty("down", true);
        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, "13800138000", "abc123");
        Intent intent = waitForStart("the notice screen", login);
        assertEquals(ServerInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("extra_html").startsWith("<html>"));
        assertEquals("系统通知", intent.getStringExtra("title"));
        // No token may be cached after a reply that is an HTML page, so the failed login leaves no
        // half-made session behind.
        assertNull(cache().getAsString("tokenId"));

        ServerInfoActivity notice = start(ServerInfoActivity.class, intent);
        notice.onBackPressed();
        // The notice has to outlast a back press; a finishing activity here would mean the screen
        // can be dismissed while the service is still down.
        assertFalse(notice.isFinishing());
        assertEquals("系统通知", notice.findTitleHeaderBar().getTitleTextView().getText().toString());

        // The screen asks again every 15 seconds.
        server.store.object("accountService").addProperty("down", false);
        // The 30-second limit spans two of the screen's 15-second checks, so the test passes even
        // if the first check comes just before the flag changes.
        waitUntil("the service back", 30000, notice::isFinishing);
        assertEquals("服务可以正常使用", toast());
    }
}
