/*
 * Callback through which models hand back either a typed result or an error message.
 */
package com.torridex.ddop_buyer.mvp;

public interface DefaultPresenterCallBack<T> {

	void onSuccess(T data);
	void onError(String message);
}
