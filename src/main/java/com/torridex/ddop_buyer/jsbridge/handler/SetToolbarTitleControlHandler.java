/*
 * Lets the web page customise the native title bar. "targetTitle" replaces the title, and
 * "rightTitle" shows a right-side text whose click opens "rightTitleUrl" under
 * GetURL.WEB_BASE_URL. Each field is applied only when non-empty, so the page can change just one
 * of them. Bad JSON is printed and ignored.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import android.text.TextUtils;
import android.view.View;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;

import org.json.JSONObject;

/**
 * H5自定义toolbar标题和右边中文
 */
public class SetToolbarTitleControlHandler extends BaseBridgeHandler {
    private CallBackFunction callback;

    public SetToolbarTitleControlHandler(BaseActivity activity) {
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
            String rightTitle = jsonObject.optString("rightTitle");
            final String rightTitleUrl = jsonObject.optString("rightTitleUrl");
            if (!TextUtils.isEmpty(targetTitle)) {
                activity.setTitle2(targetTitle);
            }
            // The colour, text and click listener change only when rightTitle is present. If the
            // page omits it, a right button set by an earlier call stays as it was.
            if (!TextUtils.isEmpty(rightTitle)) {
                activity.findTitleHeaderBar().setCustomizedRightStringColor(activity.getResources().getColor(R.color.font_main_color));
                activity.findTitleHeaderBar().setCustomizedRightString(rightTitle);
                activity.findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at click time from the captured rightTitleUrl. For
                        // example, "order/list" opens WEB_BASE_URL + "/order/list", and an empty
                        // value opens the base with a trailing slash. The title is passed as an
                        // empty string.
                        AppManager.openUrlWithTitle(activity,
                                GetURL.WEB_BASE_URL + "/" + rightTitleUrl, "");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
