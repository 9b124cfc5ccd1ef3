/*
 * Lets the web page ask for a web view reload. The "reloadurl" field is wrapped in a
 * ReloadWebViewEvent and posted on the default EventBus, and whichever subscriber listens performs
 * the reload. Empty data, an empty url or bad JSON all end without posting.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.event.ReloadWebViewEvent;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * H5刷新url
 */
public class ReloadWebViewHandler extends BaseBridgeHandler {
    private CallBackFunction callback;

    public ReloadWebViewHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        callback = function;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The key is the all-lowercase "reloadurl", unlike the camel-case keys of the other
            // handlers, so the page must send exactly that name.
            String url = jsonObject.optString("reloadurl");
            if (!TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ReloadWebViewEvent(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
