/*
 * Converts the status bar's pixel height to dp and answers it as JSON so the page can lay itself
 * out below the bar.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.StatusBarCompat;
import com.torridex.ddop_buyer.utils.WindowUtils;

import org.json.JSONObject;

/**
 * H5获取状态栏高度: answers {"statusBarHeight": n}, the height that the page has to leave free under
 * the status bar, in CSS pixels (dp).
 */
public class GetStatusBarHeightBridgeHandler extends BaseBridgeHandler {
    public GetStatusBarHeightBridgeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            // An int divided by the float density gives dp, and Math.round returns an int. For
            // example, 72 px at density 3.0 gives 24, and 75 px at 2.75 gives 27.27, rounded to
            // 27.
            int height = Math.round(StatusBarCompat.getStatusBarHeight(activity) / WindowUtils.getDensity(activity));
            JSONObject result = new JSONObject();
            result.put("statusBarHeight", height);
            function.onCallBack(result.toString());
        } catch (Exception e) {
            // Failures are only logged, and the page gets no answer.
            e.printStackTrace();
        }
    }
}
