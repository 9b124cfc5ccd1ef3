/*
 * Prepares per-test chat identities and ends chat sessions for tests that use the chat server
 * through Smack. Before each test, chatAccounts makes a unique eight-digit tag, logs in as the
 * seed buyer, puts a phone built from the tag in the cache, and rewrites every chatAccounts row in
 * the store so merchants chat under tagged accounts too. startSession starts MsfService the way
 * IMClient requests it and waits until its connection is authenticated. merchant and login open
 * the test's own connections and record them. After each test, endChat stops and destroys the
 * service, waits for its logout thread, disconnects the recorded connections and clears the
 * IMClient singleton.
 */
package com.torridex.ddop_buyer.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.core.MsfService;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.utils.ACache;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the chat tests. Prosody keeps its accounts (and offline messages) between runs, and
 * other developers' runs log the seed buyer's chat account in too, so each test chats under
 * accounts of its own: the buyer's phone (its chat account is phone + "_0") and the merchants'
 * chat accounts (the stand-in's chatAccounts) get a suffix unique to the test.
 */
public abstract class ChatAppTest extends AppTest {
    /**
     * Host the test's own connections reach on port 5222; MERCHANT_DOMAIN is the service name
     * under which merchant accounts log in.
     */
    static final String DOMAIN = "im.chat-server.example";
    static final String MERCHANT_DOMAIN = "im.example";
    /**
     * The last tag value handed out, shared by all tests in the JVM, so two tests started in the
     * same millisecond still get different tags.
     */
    private static final AtomicLong LAST = new AtomicLong();

    protected ZJSJApplication app;
    /** The buyer's login phone in this test, its chat account and the md5 of its password. */
    protected String phone;
    protected String buyer;
    protected String password;
    /** This test's suffix, in the merchants' chat accounts too. */
    protected String tag;
    protected ServiceController<MsfService> session;
    /**
     * Every connection made by login, disconnected by endChat.
     */
    private final List<XMPPConnection> connections = new ArrayList<>();

    @Before
    public void chatAccounts() {
        app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        // Clearing the singleton means each test starts without a client left over from the one
        // before.
        IMClient.instance = null;
        // Example: with last = 12345678 and now = 12345678, unique becomes 12345679; a value of 42
        // gives tag "00000042", phone "13900000042" and buyer "13900000042_0". The second modulo
        // keeps an incremented 99999999 within eight digits.
        long now = System.currentTimeMillis() % 100000000L;
        long unique = LAST.updateAndGet(last -> Math.max(last + 1, now)) % 100000000L;
        tag = String.format("%08d", unique);
        phone = "139" + tag;
        buyer = phone + "_0";
        loginAsSeedBuyer();
        // The cached phone is replaced after the login, so the chat session runs under the tagged
        // phone rather than the seed buyer's.
        ACache.get(app).put("phone", phone);
        // The password is read back from the cache after the login.
        password = ACache.get(app).getAsString("UserPassword");
        // Rows are changed in place in the store, so every later chat-account lookup on the server
        // returns the tagged account.
        for (com.google.gson.JsonElement e : server.store.table("chatAccounts")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("chatAccount", merchantAccount(row.get("merchantNo").getAsString()));
        }
    }

    /** The chat account of the merchant in this test, e.g. S1001 → s1001x<tag>_1. */
    protected String merchantAccount(String merchantNo) {
        return merchantNo.toLowerCase() + "x" + tag + "_1";
    }

    @After
    public void endChat() throws Exception {
        if (session != null) {
            // The service's private connection is read before destroy, so the wait below can still
            // close its socket if the disconnect hangs.
            Field field = MsfService.class.getDeclaredField("connection");
            field.setAccessible(true);
            XMPPConnection connection = (XMPPConnection) field.get(session.get());
            IMClient.getInstance().stopMsfService(app);
            session.destroy();
            // The service's teardown disconnects on a thread of its own and then marks the client
            // idle: it ends here, so that it doesn't mark the next test's session idle.
            awaitDisconnect(connection, () -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> "samack_loginout_thread".equals(t.getName())));
        }
        // Own connections are closed after the service, each with the same forced-close fallback.
        for (XMPPConnection c : connections) {
            disconnect(c);
        }
        IMClient.instance = null;
    }

    /** Disconnects a connection of the test's own. */
    protected static void disconnect(XMPPConnection c) throws Exception {
        // The disconnect runs on its own thread because it can block; awaitDisconnect then closes
        // the socket if the thread is still alive.
        Thread thread = new Thread(c::disconnect);
        thread.start();
        awaitDisconnect(c, () -> !thread.isAlive());
    }

    /**
     * Waits until a disconnect is done. Smack 3.2.1's disconnect can miss waking its packet
     * writer, which then never sends the stream's closing tag, and then waits for ever to close its
     * reader, which waits for the server's closing tag: past a second, the socket is closed under
     * the reader, which ends its read and lets the disconnect finish.
     */
    private static void awaitDisconnect(XMPPConnection c, BooleanSupplier done) throws Exception {
        // Polls every 20 ms for up to one second before using force.
        long deadline = System.currentTimeMillis() + 1000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The socket is closed only if the disconnect is still unfinished; a null connection skips
        // straight to the final wait.
        if (!done.getAsBoolean() && c != null) {
            Field socket = XMPPConnection.class.getDeclaredField("socket");
            socket.setAccessible(true);
            ((Socket) socket.get(c)).close();
        }
        // After the forced close, the wait continues under waitUntil's own limit.
        waitUntil("the disconnect", done);
    }

    /** Starts the chat session as the app does, and waits until the buyer is logged in. */
    protected void startSession() {
        startSessionService();
        // Both a connection and its authentication are required, since the connection exists
        // before the login finishes.
        waitUntil("the chat login", () -> IMClient.getInstance().connection != null
                && IMClient.getInstance().connection.isAuthenticated());
    }

    /** Starts MsfService as IMClient asks for it, without waiting for the login. */
    protected void startSessionService() {
        IMClient.getInstance().startMsfService(app);
        // Robolectric only records the started service, so the test takes that intent and builds
        // the service itself: create, then startCommand with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        session = Robolectric.buildService(MsfService.class, intent).create();
        session.startCommand(0, 1);
    }

    /** A connection of a chat account of its own (made when new), logged in with resource "test". */
    protected XMPPConnection login(String user, String serviceName, String pass) throws XMPPException {
        XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(DOMAIN, 5222, serviceName));
        connections.add(c);
        c.connect();
        // createAccount throws if the account already exists; this is ignored, so a second login
        // with the same user reuses the account.
        try {
            c.getAccountManager().createAccount(user, pass);
        } catch (XMPPException exists) {
            // made by an earlier step
        }
        // The resource "test" keeps this login separate from any other session of the same
        // account.
        c.login(user, pass, "test");
        return c;
    }

    /** The merchant's side: logs its chat account in and collects the messages it gets. */
    protected Merchant merchant(String merchantNo) throws XMPPException {
        Merchant m = new Merchant();
        m.account = merchantAccount(merchantNo);
        m.connection = login(m.account, MERCHANT_DOMAIN, "m123456");
        // Only Message packets are collected. The list is copy-on-write because the listener may
        // add from another thread while the test reads it.
        m.connection.addPacketListener(packet -> m.received.add((Message) packet), new PacketTypeFilter(Message.class));
        return m;
    }

    protected static class Merchant {
        String account;
        XMPPConnection connection;
        final List<Message> received = new CopyOnWriteArrayList<>();
    }

    /** A message as the merchants' side writes it: a body and flat children. */
    protected static class Stanza extends Message {
        /**
         * Insertion order is kept, so the children appear in the XML in the order put was called.
         */
        final Map<String, String> fields = new LinkedHashMap<>();

        Stanza(String to, String body) {
            setTo(to);
            setBody(body);
        }

        Stanza put(String name, String value) {
            fields.put(name, value);
            return this;
        }

        @Override
        public String toXML() {
            // The body and the values are escaped but the names are written as given, so names
            // must be valid element names; each field becomes an un-namespaced child of a
            // chat-type message.
            StringBuilder buf = new StringBuilder("<message id=\"").append(getPacketID()).append("\" to=\"")
                    .append(StringUtils.escapeForXML(getTo())).append("\" type=\"chat\"><body>")
                    .append(StringUtils.escapeForXML(getBody())).append("</body>");
            for (Map.Entry<String, String> e : fields.entrySet()) {
                buf.append('<').append(e.getKey()).append('>').append(StringUtils.escapeForXML(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            return buf.append("</message>").toString();
        }
    }

    /** A text from merchant S1001 to the buyer, about no goods in particular. */
    protected Stanza textFromS1001(String body, String time) {
        return new Stanza(buyer + "@" + DOMAIN, body).put("merchantNo", "S1001").put("merchantName", "潮流女装旗舰店")
                .put("memberNo", "M0001").put("fromName", "潮流女装旗舰店").put("messageTime", time)
                .put("bodyType", "0").put("goodNo", "_").put("iconUrl", "").put("goodsWillNo", "");
    }

    /** A text from merchant S1002 to the buyer. */
    protected Stanza textFromS1002(String body, String time) {
        return new Stanza(buyer + "@" + DOMAIN, body).put("merchantNo", "S1002").put("merchantName", "简约男装工作室")
                .put("memberNo", "M0001").put("fromName", "简约男装工作室").put("messageTime", time)
                .put("bodyType", "0").put("goodNo", "_").put("iconUrl", "").put("goodsWillNo", "");
    }

    /** The value of one of the app's flat children in a message the merchant got. */
    protected static String field(Message message, String name) {
        // Smack parses each unknown flat child as a DefaultPacketExtension in the jabber:client
        // namespace; an absent child gives null.
        DefaultPacketExtension e = (DefaultPacketExtension) message.getExtension(name, "jabber:client");
        return e == null ? null : e.getValue(name);
    }

    protected static List<TableMessageBean> storedMessages() {
        // Ordering by mId returns messages in the order they were stored.
        return new MessageTableControl().selectDataFromDb("select * from im_message order by mId");
    }

    protected static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
        // %032x pads to 32 hex digits, so a digest that starts with a zero byte still yields a
        // full-length string.
        return String.format("%032x", new BigInteger(1, digest));
    }

    protected static String text(View view, int id) {
        // The view must be a TextView, or this throws ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text under the view, in order, each followed by "|". */
    protected static String allTexts(View view) {
        if (view instanceof TextView) {
            // A TextView ends the recursion; for example, a row holding texts A and B gives
            // "A|B|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
