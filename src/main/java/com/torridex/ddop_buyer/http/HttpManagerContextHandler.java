/*
 * Relays a GET response for a request made with a context. handleResponse runs first to log, check
 * the code and post events. The listener then always gets onSuccess or onFailure with the body and
 * status, whatever handleResponse returned.
 */
package com.torridex.ddop_buyer.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class HttpManagerContextHandler extends TextHttpResponseHandler {

	final HttpListener listener;
	final String contextStr;
	final long time;
	final HttpManager manager;

	@Override
	public void onFailure(int statusCode, Header headers[], String result, Throwable throwable){
		// Failures pass no headers, so the three-argument overload is used; neither path reads
		// handleResponse's return value.
		manager.handleResponse(statusCode, result, Long.valueOf(time));
		listener.onFailure(contextStr, result, statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], String result){
		manager.handleResponse(statusCode, result, Long.valueOf(time), headers);
		listener.onSuccess(contextStr, result, statusCode);
	}

	HttpManagerContextHandler(HttpManager manager, long time, HttpListener listener, String contextStr){
		super();
		this.manager = manager;
		this.time = time;
		this.listener = listener;
		this.contextStr = contextStr;
	}
}
