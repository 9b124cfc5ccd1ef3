/*
 * Reads the connection from the IMClient singleton at each packet rather than at construction, so
 * it always uses the current one. The sender's bare address is the roster key for both the add and
 * the remove.
 */
package com.torridex.ddop_buyer.im.core.listenerimpl;

import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.core.MsfService;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Handles the friend (subscription) presences of the logged-in connection. The roster already
 * accepts every request (accept_all); a user who asks to be a friend is asked back, so both sides
 * see each other, and a user who ends the friendship is removed from the roster.
 */
public class FriendsPacketListener implements PacketListener {

    private MsfService msfService;

    public FriendsPacketListener(MsfService msfService) {
        this.msfService = msfService;
    }

    @Override
    public void processPacket(Packet packet) {
        XMPPConnection connection = IMClient.getInstance().connection;
        if (connection == null || !(packet instanceof Presence)) {
            return;
        }
        Presence presence = (Presence) packet;
        // The bare address drops the resource part; for example, a@host/phone becomes a@host. A
        // presence from any of the user's devices therefore matches one roster entry.
        String user = StringUtils.parseBareAddress(presence.getFrom());
        Roster roster = connection.getRoster();
        if (presence.getType() == Presence.Type.subscribe) {
            // Only unknown users are added, so a repeated subscribe from the same user does not
            // add the entry again.
            if (roster.getEntry(user) == null) {
                // The nickname is the local part of the address, e.g. a for a@host.
                IMClient.addFriend(roster, user, StringUtils.parseName(user));
            }
        } else if (presence.getType() == Presence.Type.unsubscribe) {
            // Checking the entry first means removeFriend is called only for a user who is in the
            // roster.
            if (roster.getEntry(user) != null) {
                IMClient.removeFriend(roster, user);
            }
        }
    }
}
