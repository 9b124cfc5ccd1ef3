package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK, written for this project: a request the app sends to WeChat
 * through {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq}.
 */
public abstract class BaseReq {
}
