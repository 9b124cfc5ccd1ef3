/*
 * Event carrying a single public boolean that flags unread items.
 */
package com.torridex.ddop_buyer.event;

public class UnReadSystemCountEvent {
    public boolean unread;

    public UnReadSystemCountEvent(boolean unread) {
        this.unread = unread;
    }
}
