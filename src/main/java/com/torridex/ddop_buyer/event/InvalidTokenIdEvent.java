/*
 * Event holding a token string; there is no constructor argument, so token stays null until
 * setToken is called.
 */
package com.torridex.ddop_buyer.event;

/**
 * TokenId过期
 */
public class InvalidTokenIdEvent {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
