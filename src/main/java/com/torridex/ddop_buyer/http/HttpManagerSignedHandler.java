/*
 * Relays responses to the signed POSTs sent by HttpManager.send. Failures always reach the
 * listener, but a success reaches it only when handleResponse returns true.
 */
package com.torridex.ddop_buyer.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 响应处理正常时才回调成功
 */
class HttpManagerSignedHandler extends TextHttpResponseHandler {
	final HttpListener listener;
	final String contextStr;
	final long time;
	final HttpManager manager;

	@Override
	public void onFailure(int statusCode, Header headers[], String result, Throwable throwable){
		manager.handleResponse(statusCode, result, Long.valueOf(time));
		listener.onFailure(contextStr, result, statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], String result){
		// A successful response whose body has code 004 returns false. By then all requests are
		// cancelled and InvalidTokenIdEvent has been posted, so the listener gets neither
		// callback.
		if (manager.handleResponse(statusCode, result, Long.valueOf(time), headers))
			listener.onSuccess(contextStr, result, statusCode);
	}

	HttpManagerSignedHandler(HttpManager manager, long time, HttpListener listener, String contextStr) {
		super();
		this.manager = manager;
		this.time = time;
		this.listener = listener;
		this.contextStr = contextStr;
	}
}
