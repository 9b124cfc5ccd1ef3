/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.torridex.ddop_buyer.event;

public class CheckUpgradeEvent {
}
