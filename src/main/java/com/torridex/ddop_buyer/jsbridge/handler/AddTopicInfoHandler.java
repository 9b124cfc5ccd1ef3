/*
 * Reads the topic id from the page's JSON and hands it to the host activity, which opens its reply
 * box with no reply target.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * 话题区发帖: {id} opens the native reply box with no one to reply to, for a post on topic id (the
 * text is kept as a draft under id); the page gets what is sent through its "getMsgFromNative"
 * handler.
 */
public class AddTopicInfoHandler extends BaseBridgeHandler {
    public AddTopicInfoHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            // Empty or null data gives a null id instead of a parse error, while {} gives ""
            // because optString returns "" for a missing key.
            String id = TextUtils.isEmpty(data) ? null : new JSONObject(data).optString("id");
            // Only these two host types are served; in any other activity the call does nothing.
            // The callback is never invoked either way.
            if (activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).startReply(null, id);
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).updateCircle(id, null);
            }
        } catch (Exception e) {
            // Malformed JSON is only logged, and the page gets no answer.
            e.printStackTrace();
        }
    }
}
