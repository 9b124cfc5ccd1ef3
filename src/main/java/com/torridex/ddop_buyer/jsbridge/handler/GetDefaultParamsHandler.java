/*
 * Builds a ZJSJRequestParams and answers its parameter map as JSON, so the page can send the same
 * common fields as native requests.
 */
package com.torridex.ddop_buyer.jsbridge.handler;

import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseBridgeHandler;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * H5获取公共请求参数: answers, as a JSON object, the parameters that every request of the app
 * carries (deviceType, deviceSn, appVersion, timestamp...).
 */
public class GetDefaultParamsHandler extends BaseBridgeHandler {
    public GetDefaultParamsHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        // A new instance is made per call, so the map reflects the state at the moment of the
        // call.
        ZJSJRequestParams params = new ZJSJRequestParams();
        function.onCallBack(new JSONObject(params.getmParamsMap()).toString());
    }
}
