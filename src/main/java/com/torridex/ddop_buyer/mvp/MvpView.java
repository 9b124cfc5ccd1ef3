/*
 * Contract a screen implements so presenters can reach its context and switch its loading, retry
 * and error states.
 */
package com.torridex.ddop_buyer.mvp;

import android.content.Context;

public interface MvpView {

	Context getContext();
	void showLoading();
	void hideLoading();
	void showRetry();
	void hideRetry();
	void showError(String message);
}
