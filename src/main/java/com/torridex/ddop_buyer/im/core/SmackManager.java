/*
 * Builds the XMPP connection used by MsfService.login and teaches Smack's parser the packet
 * formats it will meet. createConnection registers the IQ and extension providers on the
 * process-wide ProviderManager, loads the reconnection support, and applies the configuration and
 * static Smack defaults. It then attaches a ping manager and returns the connection still
 * unconnected. Because the providers, the SASL mechanism and the roster mode are static, each call
 * changes state shared by every connection in the process; the caller connects and logs in
 * afterwards.
 */
package com.torridex.ddop_buyer.im.core;

import com.torridex.ddop_buyer.im.ZJMsgKeys;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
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
import org.xmlpull.v1.XmlPullParser;

public class SmackManager {

    /**
     * 创建XMPP链接，完成消息提供者等注册
     */
    public XMPPConnection createConnection() {
        // Static flag that turns off Smack's packet debugger for connections made afterwards.
        Connection.DEBUG_ENABLED = false;
        // Providers are registered before the connection exists, so the parser finds them as soon
        // as the first stanzas arrive.
        registerProviders(ProviderManager.getInstance());
        try {
            // Loading the class runs its static initializer, which in Smack 3 registers a listener
            // that adds reconnection handling to connections; it is done before the connection is
            // built, and a load failure is ignored.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
        }
        ConnectionConfiguration connConfig = new ConnectionConfiguration(
                "im.chat-server.example", 5222);
        // With SASL enabled, login authenticates through a SASL mechanism instead of the older
        // non-SASL method.
        connConfig.setSASLAuthenticationEnabled(true);
        // Static: adds PLAIN to the SASL mechanisms Smack may pick, for every connection in the
        // process.
        SASLAuthentication.supportSASLMechanism("PLAIN");
        // Lets the reconnection support loaded above act on this connection after an unexpected
        // drop.
        connConfig.setReconnectionAllowed(true);
        // An available presence is sent automatically right after login.
        connConfig.setSendPresence(true);
        // Static default for rosters created afterwards: every incoming subscription request is
        // accepted automatically.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
        XMPPConnection connection = new XMPPConnection(connConfig);
        PingManager pingManager = PingManager.getInstanceFor(connection);
        // Sets the automatic ping interval of the manager bound to this connection to 20, so the
        // server is pinged even when no chat traffic flows.
        pingManager.setPingInterval(20);
        return connection;
    }

    /**
     * Smack parses an IQ child or a packet extension with the provider registered for its element
     * name and namespace. Each call below adds one such pair, which is why the chat-state and
     * command-error elements need one call each although they share a namespace.
     */
    public void registerProviders(ProviderManager pm) {
        pm.addIQProvider("query", "jabber:iq:private",
                new PrivateDataManager.PrivateDataIQProvider());
        try {
            // A Class instead of a provider object makes Smack build the IQ by reflection from
            // that class; if the class cannot be loaded, the error is printed and registration
            // carries on.
            pm.addIQProvider("query", "jabber:iq:time", Class
                    .forName("org.jivesoftware.smackx.packet.Time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pm.addExtensionProvider("x", "jabber:x:roster",
                new RosterExchangeProvider());

        pm.addExtensionProvider("x", "jabber:x:event",
                new MessageEventProvider());

        pm.addExtensionProvider("active",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("composing",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("paused",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("inactive",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("gone",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());

        pm.addExtensionProvider("html",
                "http://jabber.org/protocol/xhtml-im",
                new XHTMLExtensionProvider());

        pm.addExtensionProvider("x", "jabber:x:conference",
                new GroupChatInvitation.Provider());

        pm.addIQProvider("query",
                "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());

        pm.addIQProvider("query",
                "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());

        pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

        pm.addExtensionProvider("x",
                "http://jabber.org/protocol/muc#user",
                new MUCUserProvider());

        pm.addIQProvider("query",
                "http://jabber.org/protocol/muc#admin",
                new MUCAdminProvider());

        pm.addIQProvider("query",
                "http://jabber.org/protocol/muc#owner",
                new MUCOwnerProvider());

        pm.addExtensionProvider("x", "jabber:x:delay",
                new DelayInformationProvider());

        try {

            // Same reflective registration as for jabber:iq:time, except that a missing class is
            // ignored without output.
            pm.addIQProvider("query", "jabber:iq:version", Class
                    .forName("org.jivesoftware.smackx.packet.Version"));

        } catch (ClassNotFoundException e) {

        }

        pm.addIQProvider("vCard", "vcard-temp",
                new VCardProvider());

        // The offline element is registered twice: as an IQ for offline-message requests and as a
        // message extension for offline-message info. Smack keeps IQ and extension providers in
        // separate tables, so both stay in force.
        pm.addIQProvider("offline",
                "http://jabber.org/protocol/offline",
                new OfflineMessageRequest.Provider());
        pm.addExtensionProvider("offline",
                "http://jabber.org/protocol/offline",
                new OfflineMessageInfo.Provider());

        pm.addIQProvider("query", "jabber:iq:last",
                new LastActivity.Provider());

        pm.addIQProvider("query", "jabber:iq:search",
                new UserSearch.Provider());

        pm.addIQProvider("sharedgroup",
                "http://www.jivesoftware.org/protocol/sharedgroup",
                new SharedGroupsInfo.Provider());

        pm.addExtensionProvider("addresses",
                "http://jabber.org/protocol/address",
                new MultipleAddressesProvider());

        pm.addIQProvider("si",
                "http://jabber.org/protocol/si",
                new StreamInitiationProvider());

        pm.addIQProvider("query",
                "http://jabber.org/protocol/bytestreams",
                new BytestreamsProvider());

        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());

        pm.addIQProvider("command",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider());
        // Each command error element gets its own provider class, so the parsed extension shows
        // which error the server reported.
        pm.addExtensionProvider("malformed-action",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.MalformedActionError());

        pm.addExtensionProvider("bad-locale",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadLocaleError());

        pm.addExtensionProvider("bad-payload",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadPayloadError());

        pm.addExtensionProvider("bad-sessionid",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.BadSessionIDError());

        pm.addExtensionProvider("session-expired",
                "http://jabber.org/protocol/commands",
                new AdHocCommandDataProvider.SessionExpiredError());

        // The app's own message children (<merchantNo>M1</merchantNo>, ...) are flat elements in
        // the stream's namespace: each is read into a DefaultPacketExtension that holds its own text
        // under its own name, which is how IMDataExchangeUtils reads them.
        PacketExtensionProvider messageFieldProvider = new PacketExtensionProvider() {
            @Override
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                // The parser arrives on the start tag, so the extension takes that tag's name and
                // namespace.
                DefaultPacketExtension extension = new DefaultPacketExtension(parser.getName(), parser.getNamespace());
                // nextText reads the text content and leaves the parser on the matching end tag,
                // as Smack expects of an extension provider; an element holding child elements
                // instead of text makes it throw.
                extension.setValue(parser.getName(), parser.nextText());
                return extension;
            }
        };
        // One stateless provider instance serves all 17 names, and an element whose name is not in
        // this list is not read by it.
        for (String name : new String[]{ZJMsgKeys.KEY_MERCHANT_NO, ZJMsgKeys.KEY_SESSION_TYPE,
                ZJMsgKeys.KEY_MERCHANT_NAME, ZJMsgKeys.KEY_MEMBER_NO, ZJMsgKeys.KEY_FROM_NAME,
                ZJMsgKeys.KEY_MESSAGE_TIME, ZJMsgKeys.KEY_GOOD_COLOR, ZJMsgKeys.KEY_GOOD_PRICE,
                ZJMsgKeys.KEY_GOOD_PIC, ZJMsgKeys.KEY_GOOD_NO, ZJMsgKeys.KEY_GOOD_SKU, ZJMsgKeys.KEY_URL,
                ZJMsgKeys.KEY_PIC_LOCAL_URL, ZJMsgKeys.KEY_BODY_TYPE, ZJMsgKeys.KEY_ICON_URL,
                ZJMsgKeys.KEY_GOODS_WILL_NO, ZJMsgKeys.KEY_SEARCH_GOOD_NO}) {
            // jabber:client is the default namespace of a client stream, so unprefixed children of
            // a message carry it and match this registration.
            pm.addExtensionProvider(name, "jabber:client", messageFieldProvider);
        }
    }

}
