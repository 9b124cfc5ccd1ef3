/*
 * Lets the web page report an expired login. Each call posts a new InvalidTokenIdEvent on the
 * default EventBus and ignores the incoming data and callback, so EventBus subscribers decide what
 * happens.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import de.greenrobot.event.EventBus;

/**
 * 发送登录失效事件
 */
public class LoginBridgeHandler extends BaseBridgeHandler {
    public LoginBridgeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        EventBus.getDefault().post(new InvalidTokenIdEvent());
    }
}
