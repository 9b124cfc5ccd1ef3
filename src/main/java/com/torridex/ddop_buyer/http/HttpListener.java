/*
 * Receives a request's tag, its raw response body and its HTTP status code once the request
 * finishes.
 */
package com.torridex.ddop_buyer.http;

public interface HttpListener {
	/**
	 * 请求成功回调
	 */
	void onSuccess(String contextStr, String jsonData, int statusCode);

	/**
	 * 请求失败回调
	 */
	void onFailure(String contextStr, String jsonData, int statusCode);
}
