/*
 * Shows the bottom navigation bar when the hosting activity is MainActivity. In any other activity
 * the call does nothing, and data and callback are unused.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

public class ShowTabHandler extends BaseBridgeHandler {
    public ShowTabHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showBottomBar();
        }
    }
}
