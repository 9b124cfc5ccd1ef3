/*
 * Shows the activity's loading indicator when the web page asks. The call is made only while
 * WindowUtils reports the activity as running, which keeps it from reaching an activity that has
 * gone. Data and callback are ignored.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.WindowUtils;

/**
 * 显示Loading
 */
public class ShowLoadingHandler extends BaseBridgeHandler {
    public ShowLoadingHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        boolean activityRunning = WindowUtils.isActivityRunning(activity);
        if (activityRunning) {
            activity.showLoading();
        }
    }
}
