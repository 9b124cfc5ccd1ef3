package com.torridex.ddop_buyer.chat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.core.MsfService;
import com.torridex.ddop_buyer.utils.ACache;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat session in the background (MsfService, IMClient, PhoneNetWorkListener). */
public class ChatSessionTest extends ChatAppTest {

    private boolean loginBroadcast(boolean success) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.action.zjsj.isloginsuccess".equals(i.getAction())
                    && i.getBooleanExtra("isLoginSuccess", !success) == success) {
                return true;
            }
        }
        return false;
    }

    /** The login threads alive now (an earlier test's session may still have one). */
    private static Set<Thread> loginThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> "samack_login_thread".equals(t.getName())).collect(Collectors.toSet());
    }

    @Test
    public void sessionRegistersLogsInAndPingsTheServer() throws Exception {
        startSession();
        IMClient client = IMClient.getInstance();
        assertEquals(buyer, client.currentUser);
        assertFalse(client.isIdle);
        assertFalse(client.isLogined);
        assertTrue(client.connection.getUser().startsWith(buyer + "@" + DOMAIN + "/"));
        assertTrue(loginBroadcast(true));

        // Keep-alive: an XMPP ping to the server (every 20 s), and the session stays up.
        List<Packet> sent = new CopyOnWriteArrayList<>();
        client.connection.addPacketSendingListener(sent::add, new PacketTypeFilter(IQ.class));
        waitUntil("a ping", 45000, () -> sent.stream().anyMatch(p -> ((IQ) p).getType() == IQ.Type.GET
                && p.toXML().contains("urn:xmpp:ping") && DOMAIN.equals(p.getTo())));
        assertTrue(client.connection.isAuthenticated());

        // The account was registered in band: it logs in with the buyer's password elsewhere too.
        XMPPConnection probe = login(buyer, DOMAIN, password);
        assertTrue(probe.isAuthenticated());

        // A start with the session up (same user, not idle) starts no second login.
        XMPPConnection first = client.connection;
        Set<Thread> loginsBefore = loginThreads();
        client.startMsfService(app);
        session.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(loginsBefore.containsAll(loginThreads()));
        assertSame(first, IMClient.getInstance().connection);
        assertTrue(first.isAuthenticated());
    }

    @Test
    public void networkLossMarksTheSessionIdleAndItsReturnLogsInAgain() throws Exception {
        startSession();
        XMPPConnection first = IMClient.getInstance().connection;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(IMClient.getInstance().isIdle);

        shadowOf(cm).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MsfService.class.getName(), started.getComponent().getClassName());
        assertEquals(phone, started.getStringExtra(MsfService.USERNAME_EXTRA));
        assertEquals(password, started.getStringExtra(MsfService.PASSWORD_EXTRA));
        session.withIntent(started).startCommand(0, 2);
        waitUntil("the new login", () -> IMClient.getInstance().connection != first
                && IMClient.getInstance().connection.isAuthenticated());
        assertFalse(first.isConnected());
        assertFalse(IMClient.getInstance().isIdle);
        assertFalse(IMClient.getInstance().isLogined);
    }

    @Test
    public void aSecondLoginElsewhereEndsTheSessionAndAsksToLogInAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startSession();
        // Another device logs the same chat account in, with the app's resource (Smack's default).
        XMPPConnection other = new XMPPConnection(new ConnectionConfiguration(DOMAIN, 5222, DOMAIN));
        try {
            other.connect();
            other.login(buyer, password);
            waitUntil("the login dialog", () -> {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && GlobalDialogActivity.class.getName().equals(next.getComponent().getClassName());
            });
            Intent dialog = shadowOf(main).getNextStartedActivity();
            assertEquals(1, dialog.getIntExtra("intent", 0));
            Robolectric.buildActivity(GlobalDialogActivity.class, dialog).setup();
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
            assertEquals("登录已失效，请重新登录", tip.getText().toString());
            assertTrue(IMClient.getInstance().isStopped);
            assertEquals(MsfService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertTrue(other.isAuthenticated());
        } finally {
            disconnect(other);
        }
    }

    @Test
    public void wrongPasswordFailsTheLoginAndStopsTheService() throws Exception {
        disconnect(login(buyer, DOMAIN, password));
        ACache.get(app).put("UserPassword", md5("wrong1"));
        startSessionService();
        waitUntil("the failed login", () -> loginBroadcast(false));
        waitUntil("the service stopping", () -> shadowOf(session.get()).isStoppedBySelf());
        assertTrue(IMClient.getInstance().isIdle);
        assertNull(IMClient.getInstance().connection);
        assertFalse(loginBroadcast(true));
    }
}
