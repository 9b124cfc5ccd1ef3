/*
 * Fallback bridge handler that answers every call at once with an empty string, whatever data it
 * gets.
 */
package com.torridex.ddop_buyer.jsbridge;

/**
 * Takes the page's messages that name no registered handler: they are answered with no data, so the
 * page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
