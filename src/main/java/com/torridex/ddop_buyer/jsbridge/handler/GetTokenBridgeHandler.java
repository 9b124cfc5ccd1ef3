/*
 * Wraps the application's current token id in a JSON object and sends it back to the page,
 * ignoring the call's data.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * H5获取登录凭证: answers {"tokenId": the logged-in buyer's token}.
 */
public class GetTokenBridgeHandler extends BaseBridgeHandler {
    public GetTokenBridgeHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject result = new JSONObject();
            // If getTokenId returns null, JSONObject.put removes the key and the page receives {}.
            result.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            function.onCallBack(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
