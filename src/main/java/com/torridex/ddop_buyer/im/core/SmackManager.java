package com.torridex.ddop_buyer.im.core;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * Builds XMPP connections and fills the provider table used to parse incoming queries and packet
 * extensions.
 */
public class SmackManager {

    /**
     * 创建XMPP链接，完成消息提供者等注册
     */
    public XMPPConnection createConnection() {
        // Called once per login attempt. Each call registers the providers again and returns a new
        // connection object, and nothing is cached between calls.
        Connection.f = false;
        registerProviders(ProviderManager.a());
        try {
            // Class.forName initializes the class and runs its static setup. Any failure is
            // ignored so that connection setup continues.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
        }
        ConnectionConfiguration connConfig = new ConnectionConfiguration(
                "im.chat-server.example", 5222);
        connConfig.g(true);
        SASLAuthentication.b("PLAIN");
        connConfig.i(true);
        connConfig.j(true);
        Roster.a(Roster.SubscriptionMode.accept_all);
        XMPPConnection connection = new XMPPConnection(connConfig);
        PingManager pingManager = PingManager.a(connection);
        pingManager.a(20);
        return connection;
    }

    /**
     * Each entry is keyed by an element name plus a namespace, and both must match for that entry
     * to apply.
     */
    public void registerProviders(ProviderManager pm) {
        pm.a("query", "jabber:iq:private",
                new PrivateDataManager.PrivateDataIQProvider());
        try {
            // The class is loaded by name. If it is absent, the stack trace is printed, this entry
            // is skipped, and the rest are still registered.
            pm.a("query", "jabber:iq:time", Class
                    .forName("org.jivesoftware.smackx.packet.Time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pm.b("x", "jabber:x:roster",
                new RosterExchangeProvider());

        pm.b("x", "jabber:x:event",
                new MessageEventProvider());

        // Each of the five chat state elements needs its own entry under the same namespace. One
        // entry does not cover the others.
        pm.b("active",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.b("composing",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.b("paused",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.b("inactive",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.b("gone",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());

        pm.b("html",
                "http://jabber.org/protocol/xhtml-im",
                new XHTMLExtensionProvider());

        pm.b("x", "jabber:x:conference",
                new GroupChatInvitation.Provider());

        pm.a("query",
                "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());

        pm.a("query",
                "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());

        pm.b("x", "jabber:x:data", new DataFormProvider());

        pm.b("x",
                "http://jabber.org/protocol/muc#user",
                new MUCUserProvider());

        pm.a("query",
                "http://jabber.org/protocol/muc#admin",
                new MUCAdminProvider());

        pm.a("query",
                "http://jabber.org/protocol/muc#owner",
                new MUCOwnerProvider());

        pm.b("x", "jabber:x:delay",
                new DelayInformationProvider());

        try {

            // Unlike the time entry above, a missing Version class is skipped silently.
            pm.a("query", "jabber:iq:version", Class
                    .forName("org.jivesoftware.smackx.packet.Version"));

        } catch (ClassNotFoundException e) {

        }

        pm.a("vCard", "vcard-temp",
                new VCardProvider());

        // "offline" appears twice under one namespace with different providers, so the two entries
        // are not duplicates.
        pm.a("offline",
                "http://jabber.org/protocol/offline",
                new OfflineMessageRequest.Provider());
        pm.b("offline",
                "http://jabber.org/protocol/offline",
                new OfflineMessageInfo.Provider());

        pm.a("query", "jabber:iq:last",
                new LastActivity.Provider());

        pm.a("query", "jabber:iq:search",
                new UserSearch.Provider());

        pm.a("sharedgroup",
                "http://www.jivesoftware.org/protocol/sharedgroup",
                new SharedGroupsInfo.Provider());

        pm.b("addresses",
                "http://jabber.org/protocol/address",
                new MultipleAddressesProvider());

        pm.a("si",
                "http://jabber.org/protocol/si",
                new StreamInitiationProvider());

        pm.a("query",
                "http://jabber.org/protocol/bytestreams",
                new BytestreamsProvider());

        pm.a("query", "jabber:iq:privacy", new PrivacyProvider());

        // The command element and each of the five error conditions below get separate entries in
        // the commands namespace.
        pm.a("command",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider());
        pm.b("malformed-action",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.MalformedActionError());

        pm.b("bad-locale",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadLocaleError());

        pm.b("bad-payload",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadPayloadError());

        pm.b("bad-sessionid",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadSessionIDError());

        pm.b("session-expired",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.SessionExpiredError());

    }

}
