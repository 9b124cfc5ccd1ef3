/*
 * One-method callback that carries a bridge call's string answer between native code and the page.
 */
package com.torridex.ddop_buyer.jsbridge;

/**
 * The answer to a bridge call: on the native side it sends data to the page's callback, on the
 * page side (BridgeWebView.callHandler) it receives what the page answered.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
