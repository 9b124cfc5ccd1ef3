/*
 * Implemented on the native side and registered with BridgeWebView by name; it answers through the
 * given function, or not at all.
 */
package com.torridex.ddop_buyer.jsbridge;

/**
 * A native handler that a page calls by name through the bridge. data is the message's data as the
 * page sent it (usually a JSON string, null when the page sent none); the answer, if any, goes back
 * to the page's callback through function.
 */
public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
