/*
 * Opens a web page inside the app with a custom title. "targetUrl" is appended to
 * GetURL.WEB_BASE_URL after a slash, and "targetTitle" becomes the page title. Nothing happens
 * when data or targetUrl is empty, and bad JSON is only printed. The callback field is assigned,
 * but the page gets no reply.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;

import org.json.JSONObject;

public class ToolbarControlHandler extends BaseBridgeHandler {
    private CallBackFunction callback;

    public ToolbarControlHandler(BaseActivity activity) {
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
            String targetTitle = jsonObject.optString("targetTitle");
            String targetUrl = jsonObject.optString("targetUrl");
            if (!TextUtils.isEmpty(targetUrl)) {
                // For example, targetUrl "goods/detail?id=5" opens WEB_BASE_URL +
                // "/goods/detail?id=5", and a targetUrl starting with "/" produces a double slash.
                // An empty targetTitle is passed through unchanged.
                AppManager.openUrlWithTitle(activity,
                        GetURL.WEB_BASE_URL + "/" + targetUrl, targetTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
