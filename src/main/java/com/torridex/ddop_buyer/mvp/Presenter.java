/*
 * Presenter contract for attaching and detaching a view, exposing one ACache shared by every
 * implementer.
 */
package com.torridex.ddop_buyer.mvp;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.utils.ACache;

public interface Presenter<V extends MvpView> {

	public static ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());

	void detachView(boolean retainInstance);
	void attachView(V view);
}
