/*
 * Holds one request's parameters, listener, tag and context for HttpManager.send or sendPlain,
 * while subclasses supply the address through getUrl. The context is held only weakly, so it can
 * be null by the time the request is sent.
 */
package com.torridex.ddop_buyer.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 网络请求的基类
 */
public abstract class BaseApi {
	/**
	 * Status code given to onFailure when sending throws before any HTTP response exists.
	 */
	public static final int ERROR_CODE = -2;

	public RequestParams params;
	public HttpListener listener;
	public WeakReference<Context> contextRef;
	public String tag;
	public boolean forceMultipart = false;

	/**
	 * 是否以JSON的格式提交参数
	 */
	protected boolean jsonRequest = true;

	/**
	 * 此构造方法用于不需要传context的请求
	 */
	protected BaseApi(RequestParams params, HttpListener listener,
			String tag) {
		this(null, params, listener, tag);
	}

	protected BaseApi(Context context, RequestParams params,
			HttpListener listener, String tag) {
		this.params = params;
		// A null params is replaced with an empty RequestParams, so HttpManager can read params
		// without checking for null.
		if (this.params == null) {
			this.params = new RequestParams();
		}
		this.listener = listener;
		contextRef = new WeakReference<Context>(context);
		this.tag = tag;
		// init runs last, after every field here is set, so overrides can use them; subclass field
		// initializers have not run yet at this point.
		init();
	}

	protected void init() {
	}

	public abstract String getUrl();

	public void setForceMultipart(boolean forceMultipart) {
		this.forceMultipart = forceMultipart;
	}

	/**
	 * 设置是否用Json提交
	 */
	public void setJsonRequest(boolean jsonRequest) {
		this.jsonRequest = jsonRequest;
	}

}
