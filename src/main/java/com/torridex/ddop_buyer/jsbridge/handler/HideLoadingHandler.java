/*
 * Asks the host activity to hide its loading indicator. The data is ignored and the callback is
 * never called.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

/**
 * 隐藏Loading
 */
public class HideLoadingHandler extends BaseBridgeHandler {
    public HideLoadingHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        activity.hideLoading();
    }
}
