package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK, written for this project: WeChat's answer to a request,
 * handed to the app's IWXAPIEventHandler. errCode is 0 when the request succeeded, -2 when the
 * user cancelled it.
 */
public abstract class BaseResp {

    public int errCode;

    /**
     * The kind of request answered; 5 answers a payment (PayReq).
     */
    public abstract int getType();
}
