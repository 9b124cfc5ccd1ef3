/*
 * Serializes the application's current user bean with GsonUtil and sends the text to the page,
 * ignoring the call's data.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;
import com.torridex.ddop_buyer.utils.GsonUtil;

/**
 * H5获取用户信息: answers the logged-in buyer (UserBean) as JSON.
 */
public class GetUserInfoBridgeHandler extends BaseBridgeHandler {
    public GetUserInfoBridgeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        // There is no check and no catch here: the text GsonUtil produces is passed on as is, and
        // an exception from it goes to the handler's caller.
        function.onCallBack(GsonUtil.toJson(ZJSJApplication.getInstance().getUserBean()));
    }
}
