/*
 * Marker event without fields; receivers react to its type alone.
 */
package com.torridex.ddop_buyer.event;

public class ExitAppToLoginEvent {
}
