/*
 * Immutable event carrying an int result code, set once in the constructor.
 */
package com.torridex.ddop_buyer.event;

/**
 * 微信支付结果
 */
public class WeiChatPayEvent {

    private int resultCode;

    public WeiChatPayEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
