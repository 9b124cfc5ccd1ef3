/*
 * Finishes the host activity when the page asks. The call's data is ignored and the callback is
 * never answered.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

/**
 * H5关闭当前页面
 */
public class CloseWebViewBridgeHandler extends BaseBridgeHandler {
    public CloseWebViewBridgeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        activity.finish();
    }
}
