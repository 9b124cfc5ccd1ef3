/*
 * Sends BaseApi requests through one shared asynchronous client and passes every response through
 * a common check before the caller's listener sees it. send signs the sorted parameters with an
 * MD5 hash and posts them, while sendPlain issues an unsigned GET. Each response handler calls
 * handleResponse first, which logs, may post EventBus events and, for code 004, cancels every
 * pending request. Requests are tagged with the BaseApi tag, so they can be cancelled by tag, by
 * context or all at once.
 */
package com.torridex.ddop_buyer.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.event.CheckUpgradeEvent;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.event.ServerErrorEvent;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LogUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求统一接口
 */
public class HttpManager {
	private static final String SIGN_PARAM = "?sign=";
	private static HttpManager instance;
	private static boolean initialized;
	/**
	 * Shared by every request, so the timeout and retry settings made in getInstance apply to all
	 * of them.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private HttpManager() {

	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
			// Timeout of 50 000 ms.
			client.setTimeout(50 * 1000);

			// Up to 3 retries, waiting 2000 ms between attempts.
			client.setMaxRetriesAndTimeout(3, 2000);
		}
		if (!initialized) {
			initialized = initClient(client);
		}
		return instance;
	}

	private static boolean initClient(AsyncHttpClient client) {
		return initialized;
	}

	/**
	 * Any exception thrown while building or sending is reported to the listener as onFailure with
	 * ERROR_CODE and the exception message, so callers handle one callback path.
	 */
	public void send(BaseApi api) {

		String printClassName = api.getClass().getSimpleName();
		if (api != null) {
			try {
				LogUtil.log(printClassName, api.getUrl());
				LogUtil.log("Params", api.params.toString());
				// 发送提交
				performRequest(api.jsonRequest, api.contextRef.get(),
						api.getUrl(), api.params, api.listener, api.tag,
						api.forceMultipart);
			} catch (Exception e) {
				String ex = e.getMessage();
				if (api != null) {
					if (api.listener != null) {
						api.listener.onFailure(api.tag, ex, BaseApi.ERROR_CODE);
					}
				}
				LogUtil.log(api.getClass().getSimpleName(), e.getMessage());
			}

		}
	}

	/**
	 * Works like send, but issues a GET with no signing, and its handlers call onSuccess whatever
	 * handleResponse returns.
	 */
	public void sendPlain(BaseApi api) {

		String printClassName = api.getClass().getSimpleName();
		if (api != null) {
			try {
				LogUtil.log(printClassName, api.getUrl());
				LogUtil.log("Params", api.params.toString());
				// 发送提交
				performSimpleRequest(api.contextRef.get(), api.getUrl(),
						api.params, api.listener, api.tag);
			} catch (Exception e) {
				String ex = e.getMessage();
				if (api != null) {
					if (api.listener != null) {
						api.listener.onFailure(api.tag, ex, BaseApi.ERROR_CODE);
					}
				}
				LogUtil.log(api.getClass().getSimpleName(), e.getMessage());
			}

		}
	}

	/**
	 * 采用异步加载
	 */
	private void performRequest(boolean jsonRequest, Context context,
			String url, RequestParams params, final HttpListener listener,
			final String contextStr, boolean isForceMutipart) {
		final long time = System.currentTimeMillis();

		// forceMultipart from BaseApi decides whether the body uses a multipart content type.
		params.setForceMultipartEntityContentType(isForceMutipart);

		StringBuilder originStrBuilder = new StringBuilder();
		StringBuilder urlStrBuilder = new StringBuilder();
		urlStrBuilder.append(url);
		// 日志中只输出排序后的参数, 不含签名密钥
		String sortedParams = "";

		// 加密(先排序)
		if (params instanceof ZJSJRequestParams) {

			// Signing applies only to ZJSJRequestParams; other RequestParams are posted to the
			// bare url.
			ZJSJRequestParams zjsjParams = (ZJSJRequestParams) params;
			TreeMap<String, Object> map = zjsjParams.getmParamsMap();
			// TreeMap iterates keys in ascending order, so the signed text is key=value pairs
			// joined with no separator. For example, {b:2, a:1} gives a=1b=2. JSON values are
			// turned into text through GsonUtil first.
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				originStrBuilder.append(entry.getKey());
				originStrBuilder.append("=");
				Object value = entry.getValue();
				if (value instanceof JSONArray) {
					originStrBuilder.append(GsonUtil.jsonArrayToString((JSONArray) value));
				} else if (value instanceof JSONObject) {
					originStrBuilder.append(GsonUtil.jsonObjectToString((JSONObject) value));
				} else {
					originStrBuilder.append(value);
				}
			}
			sortedParams = originStrBuilder.toString();
			// sortedParams is taken before the fixed secret string is appended, so the log never
			// shows it. The hash covers the pairs plus the secret, encoded as UTF-8.
			originStrBuilder.append("SIGN_SECRET_PLACEHOLDER");
			String md5Str = EncryptUtil.md5(originStrBuilder.toString(),
					"utf-8");
			// The hash goes into the query as sign=..., and extra params follow as &key=value,
			// appended raw, in HashMap order and outside the signature.
			urlStrBuilder.append(SIGN_PARAM);
			urlStrBuilder.append(md5Str);

			// 把外部设定的参数也放进去
			HashMap<String, String> extraMap = zjsjParams.getExtraParamsMap();
			for (Map.Entry<String, String> entry : extraMap.entrySet()) {
				urlStrBuilder.append("&");
				urlStrBuilder.append(entry.getKey());
				urlStrBuilder.append("=");
				urlStrBuilder.append(entry.getValue());
			}
		}

		LogUtil.log("加密前排序:", sortedParams);
		LogUtil.log("url:", urlStrBuilder.toString());

		HttpManagerSignedHandler dataResponseHandler = new HttpManagerSignedHandler(
				this, time, listener, contextStr);
		// jsonRequest chooses between a body with an application/json content type and the
		// client's default form encoding.
		if (jsonRequest) {
			client.post(context, urlStrBuilder.toString(), null, params,
					"application/json", dataResponseHandler).setTag(contextStr);
		} else {
			client.post(context, urlStrBuilder.toString(), params,
					dataResponseHandler).setTag(contextStr);
		}
	}

	private void performSimpleRequest(Context context, String url,
			RequestParams params, final HttpListener listener,
			final String contextStr) {
		final long time = System.currentTimeMillis();

		if (context != null) {
			// A request made with a context can later be cancelled through
			// cancelRequests(context); without one, only the tag or cancelAllRequests reach it.
			client.get(context, url, params, new HttpManagerContextHandler(
					this, time, listener, contextStr)).setTag(contextStr);
		} else {
			client.get(url, params, new HttpManagerPlainHandler(this, time,
					listener, contextStr)).setTag(contextStr);
		}
	}

	public void cancelRequests(Context context) {

		// true also interrupts requests already running, whereas cancelRequestsByTag passes false.
		client.cancelRequests(context, true);
	}

	public void cancelRequestsByTag(String tag) {
		client.cancelRequestsByTAG(tag, false);
	}

	public void cancelAllRequests() {
		client.cancelAllRequests(true);
	}

	private void handleResponse(int statusCode, String result) {
		handleResponse(statusCode, result, null);
	}

	/**
	 * The shorter overloads fill the missing time and headers with null.
	 */
	final void handleResponse(int statusCode, String result, Long time) {

		handleResponse(statusCode, result, time, null);
	}

	/***
	 * @return 正常返回true
	 */
	final boolean handleResponse(int statusCode, String result, Long time,
			Header[] headers) {
		// Returns false only when the body is JSON with code 004. Empty bodies, non-JSON bodies
		// and any other code return true.
		LogUtil.log("statusCode", "" + statusCode);
		if (!TextUtils.isEmpty(result)) {
			LogUtil.log("result", result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errorNo = jsonObject.optString("code");
				String errMsg = jsonObject.optString("errorMessage");

				// 登录凭证失效
				if (TextUtils.equals("004", errorNo)) {

					// Every pending request on the shared client is cancelled before
					// InvalidTokenIdEvent is posted, carrying errorMessage when it is present.
					getInstance().cancelAllRequests();
					InvalidTokenIdEvent invalidTokenIdEvent = new InvalidTokenIdEvent();
					if(!TextUtils.isEmpty(errMsg)) {
						invalidTokenIdEvent.setToken(errMsg);
					}
					EventBus.getDefault().post(invalidTokenIdEvent);
					// The false result stops HttpManagerSignedHandler from calling onSuccess. Code
					// 128 only posts CheckUpgradeEvent and carries on to return true.
					return false;
				} else if (TextUtils.equals("128", errorNo)) {
					// 需要检查升级
					EventBus.getDefault().post(new CheckUpgradeEvent());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that fails to parse and starts with "<", such as an HTML error page, is
				// posted as ServerErrorEvent. Other non-JSON bodies are only printed.
				if (result.startsWith("<")) {
					EventBus.getDefault().post(new ServerErrorEvent(result));
				}
			}
		}

		// time is the request start in milliseconds, so this logs the elapsed time. Callers that
		// pass null skip the log.
		if (time != null) {
			LogUtil.log("请求消耗的时间",
					"cost time : " + (System.currentTimeMillis() - time));
		}
		return true;
	}

}
