/*
 * Records, in call order, which listener callback a request fired, and keeps the body and status
 * of the latest one, so a test can hand it to a request and check the outcome afterwards. PathApi
 * points a BaseApi at any path of the server under a fixed tag.
 */
package com.torridex.ddop_buyer.core;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;

import java.util.ArrayList;
import java.util.List;

/** What a request's listener was told, in order ("success <tag> <status> <body>" or "failure ..."). */
class Replies implements HttpListener {
    /**
     * A repeated callback adds another entry rather than replacing the first, so a test can tell a
     * single reply from two.
     */
    final List<String> calls = new ArrayList<>();
    String body;
    int status;

    @Override
    public void onSuccess(String tag, String json, int statusCode) {
        calls.add("success " + tag);
        body = json;
        status = statusCode;
    }

    @Override
    public void onFailure(String tag, String json, int statusCode) {
        calls.add("failure " + tag);
        body = json;
        status = statusCode;
    }

    /** An API at a path of the stand-in that no class of the app names. */
    static class PathApi extends BaseApi {
        private final String path;

        PathApi(String path, RequestParams params, HttpListener listener) {
            super(params, listener, "PathApi");
            this.path = path;
        }

        @Override
        public String getUrl() {
            return "http://portal.shop.example" + path;
        }
    }
}
