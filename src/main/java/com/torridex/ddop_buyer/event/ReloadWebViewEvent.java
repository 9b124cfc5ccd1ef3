/*
 * Event carrying a url string, set in the constructor and replaceable by its setter; the value is
 * stored exactly as given, null included.
 */
package com.torridex.ddop_buyer.event;

/**
 * 重新加载webview
 */
public class ReloadWebViewEvent {
    private String url;

    public ReloadWebViewEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
