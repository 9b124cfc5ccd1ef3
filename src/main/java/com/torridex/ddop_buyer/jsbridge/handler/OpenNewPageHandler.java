/*
 * Opens the "url" field of the incoming JSON as a new web page through AppManager.openWebPage. A
 * missing or empty url does nothing, malformed JSON only prints a stack trace, and the page gets
 * no reply either way.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.AppManager;

import org.json.JSONObject;

public class OpenNewPageHandler extends BaseBridgeHandler {
    public OpenNewPageHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString returns an empty string for a missing key, which the isEmpty check below
            // then skips.
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                AppManager.openWebPage(activity, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
