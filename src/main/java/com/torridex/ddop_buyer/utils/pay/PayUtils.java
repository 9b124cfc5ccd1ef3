/*
 * Starts a payment order on the server and passes the reply to the channel it names. Alipay runs
 * on a worker thread and reports back through the main-thread handler, WeChat gets a PayReq sent
 * through the WeChat API, and a balance payment is reported at once. pay and queryPayStatus each
 * show a loading dialog and send one HTTP request whose listener dismisses it and reports through
 * a callback. All state is static: each pay call replaces the callback, context, dialog and WeChat
 * API that later asynchronous results use, and notifyWeChatResult lets outside code pass a WeChat
 * result code to the same callback.
 */
package com.torridex.ddop_buyer.utils.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.PayApi;
import com.torridex.ddop_buyer.api.PaymentStatusApi;
import com.torridex.ddop_buyer.domain.PayResultData;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WeiChatConstants;
import com.torridex.ddop_buyer.widget.CenterToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

	/**
	 * Tags messages carrying an Alipay result string to handler.
	 */
	private static final int alipayMsgWhat = 1;
	private static PayReq payReq;
	private static Context appContext;
	/**
	 * Set on every pay call and used by every result path of that payment, including handler and
	 * notifyWeChatResult, so only the latest caller hears results.
	 */
	static OnPayResultCallBack resultCallBack;
	private static Dialog loadingDialog;
	/**
	 * Created in pay only for method 2; sendWeChatPay and isWeChatAvailable read it, so they
	 * depend on an earlier WeChat pay call.
	 */
	private static IWXAPI wxApi;
	private static OnPayStatusCallBack statusCallBack;
	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class; it
	 * parses the Alipay result string and passes its result status with "AlipayQuick" to
	 * resultCallBack.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case alipayMsgWhat:
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.parse();
					String resultInfo = payResult.getResultStatus();
					resultCallBack.onResult("AlipayQuick", resultInfo);
					if (TextUtils.equals(resultInfo, "9000")) {

					} else if (TextUtils.equals(resultInfo, "8000")) {

					} else {

					}
					break;
			}
		}
	};
	/**
	 * 是否正在调取支付结果
	 */
	private static boolean isPaying = true;

	/**
	 * Method 0 sends no payMethod, 1 sends "AlipayQuick", 2 sends "WeChatMobile", and any other
	 * value also sends none. For WeChat the client check runs before the flag and dialog, so a
	 * missing or unsupported WeChat app ends with a toast and no request. Example: method 1 with
	 * useBalance 0 and empty optional fields sends tokenId, tradeNo, useBalance and payMethod
	 * only.
	 */
	public static void pay(final Context context, int method, String tokenId, String tradeNo, int useBalance, String balanceAmount, String password, String payAmount, OnPayResultCallBack callBack) {
		resultCallBack = callBack;
		appContext = context;
		if (2 == method) {
			final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
			wxApi = msgApi;
			// 将该app注册到微信
			msgApi.registerApp(WeiChatConstants.APP_ID);
			if (!isWeChatAvailable()) {
				CenterToast.showToast(context, ZJSJApplication.getInstance().getString(R.string.no_weixin), 2000, "2");
				return;
			}
		}
		// False while the request runs; every reply or failure of this request sets it back to
		// true.
		setPayIdle(false);
		showLoading();
		String payMethod = null;
		if (method == 0) {
			payMethod = "";
		} else if (1 == method) {
			payMethod = "AlipayQuick";
		} else if (2 == method) {
			payMethod = "WeChatMobile";
		}
		ZJSJRequestParams requestParams = new ZJSJRequestParams();
		requestParams.put("tokenId", tokenId);
		requestParams.put("tradeNo", tradeNo);
		requestParams.put("useBalance", useBalance);
		if (!TextUtils.isEmpty(balanceAmount)) {
			requestParams.put("balanceAmount", balanceAmount);
		}
		if (!TextUtils.isEmpty(password)) {
			// The password goes out as EncryptUtil.md5 of its utf-8 text; the plain password is
			// not put into the request.
			requestParams.put("password", EncryptUtil.md5(password, "utf-8"));
		}
		if (!TextUtils.isEmpty(payMethod)) {
			requestParams.put("payMethod", payMethod);
		}
		if (!TextUtils.isEmpty(payAmount)) {
			requestParams.put("payAmount", payAmount);
		}
		PayApi payApi = new PayApi(requestParams, new HttpListener() {

			@Override
			public void onSuccess(String apiName, String response, int statusCode) {
				dismissLoading();
				// A null response dismisses the dialog only, so the flag stays false and no
				// callback runs.
				if (response != null) {
					try {
						setPayIdle(true);
						JSONObject jsonObject = new JSONObject(response);
						String code = jsonObject.optString("code");
						String errorMessage = jsonObject.optString("errorMessage");
						if (TextUtils.equals("000", code)) {
							JSONObject dataJson = jsonObject.optJSONObject("data");
							String payMethod = dataJson.optString("payMethod");
							// The channel is chosen by the server's data.payMethod, not the method
							// argument; an unknown value ends with no callback.
							switch (payMethod) {
								case "AlipayQuick":
									String signData = dataJson.optString("signData");
									payByAlipay(signData, context);
									break;
								case "WeChatMobile":
									// package is read from the raw JSON object, while the other
									// fields come from the Gson-parsed PayResultData, both from
									// the same signData.
									JSONObject json = dataJson.optJSONObject("signData");
									String packageValue = json.optString("package");
									PayResultData payResultData = GsonUtil.fromJson(response, PayResultData.class);
									PayResultData.SignData signData0 = payResultData.data.signData;
									String appid = signData0.appid;
									String partnerid = signData0.partnerid;
									String prepayid = signData0.prepayid;
									String noncestr = signData0.noncestr;
									String timestamp = signData0.timestamp;
									String sign = signData0.sign;
									sendWeChatPay(appid, partnerid, prepayid, packageValue, noncestr, sign, timestamp);
									break;
								// No client SDK is involved: data.payStatus goes straight to the
								// callback with "Balance".
								case "Balance":
									String paystatus = dataJson.optString("payStatus");
									resultCallBack.onResult(payMethod, paystatus);
									break;
							}
						} else {
							// Codes "121" and "126" get fixed messages in place of the server's
							// errorMessage; every other non-"000" code passes errorMessage
							// through.
							if ("121".equals(code)) {
								resultCallBack.onError("支付密码错误");
							} else if ("126".equals(code)) {
								resultCallBack.onError("输入错误次数过多,请稍后在试。");
							} else {
								resultCallBack.onError(errorMessage);
							}
						}
					} catch (JSONException e) {
						dismissLoading();
						setPayIdle(true);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String apiName, String response, int statusCode) {
				dismissLoading();
				resultCallBack.onError(context.getResources().getString(R.string.net_error));
				setPayIdle(true);
			}
		});
		HttpManager.getInstance().send(payApi);
	}

	/**
	 * Uses appContext, so it must be set first, as pay and queryPayStatus do. Cancelling the
	 * dialog sets the flag to false, the same value pay sets while a request runs.
	 */
	private static void showLoading() {
		loadingDialog = LoadingDialogUtils.createLoadingDialog(appContext, null);
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setPayIdle(false);
			}
		});
	}

	static void dismissLoading() {
		UIUtils.dismissDialog(loadingDialog);
	}

	/**
	 * PayTask.pay blocks, so it runs on a new thread, and its result is posted to handler, which
	 * calls resultCallBack on the handler's thread. context must be an Activity because it is cast
	 * to one.
	 */
	public static void payByAlipay(String data, final Context context) {
		final String signData = data;
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity) context);
				String result = alipay.pay(signData);
				Message msg = new Message();
				msg.what = alipayMsgWhat;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 发送微信支付
	 */
	public static void sendWeChatPay(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String sign, String timestamp) {

		// Every field comes from the server's signData; the app id is registered before sendReq,
		// and wxApi must already exist from a WeChat pay call.
		payReq = new PayReq();

		payReq.appId = appid;
		payReq.partnerId = partnerid;
		payReq.prepayId = prepayid;
		payReq.packageValue = packageValue;
		payReq.nonceStr = noncestr;
		payReq.timeStamp = timestamp;
		payReq.sign = sign;

		wxApi.registerApp(appid);
		wxApi.sendReq(payReq);

	}

	/**
	 * 判断微信支付可用
	 */
	private static boolean isWeChatAvailable() {

		// True only when WeChat is installed and that installed version supports the API.
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	/**
	 * 微信结果通知
	 *
	 * @param reultId
	 */
	public static void notifyWeChatResult(int reultId) {

		// The int code goes on as text with "WeChatMobile", so 0 becomes "0".
		resultCallBack.onResult("WeChatMobile", reultId + "");
	}

	/**
	 * Reports through the callback passed here rather than any stored field: on "000" it passes
	 * data.paymentStatus, otherwise errorMessage, and a network failure gives the net_error
	 * string. The pay flag is left untouched.
	 */
	public static void queryPayStatus(final Context context, String tradeNo, String payMethod, final OnPayStatusCallBack callBack) {
		appContext = context;
		showLoading();
		ZJSJRequestParams requestParams = new ZJSJRequestParams();
		requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
		requestParams.put("tradeNo", tradeNo);
		requestParams.put("payMethod", payMethod);

		PaymentStatusApi paymentStatusApi = new PaymentStatusApi(requestParams, new HttpListener() {
			@Override
			public void onSuccess(String apiName, String response, int statusCode) {
				dismissLoading();
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String code = jsonObject.optString("code");
						String errorMessage = jsonObject.optString("errorMessage");
						if ("000".equals(code)) {
							PayStatusBean paymentStatus = GsonUtil.fromJson(response, PayStatusBean.class);
							callBack.onPaymentStatus(paymentStatus.data.paymentStatus);
						} else {
							callBack.onStatusError(errorMessage);
						}
					} catch (JSONException e) {
						dismissLoading();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String apiName, String response, int statusCode) {
				callBack.onStatusError(context.getResources().getString(R.string.net_error));
				dismissLoading();
			}
		});
		HttpManager.getInstance().send(paymentStatusApi);
	}

	/**
	 * Returns isPaying as stored: true at start and after each finished pay request, false while
	 * one runs or after its dialog was cancelled.
	 */
	public static boolean isPayIdle() {
		return isPaying;
	}

	public static void setPayIdle(boolean isPaying) {
		PayUtils.isPaying = isPaying;
	}

	/**
	 * onResult gets the channel name and that channel's raw result code; onError gets a message
	 * text.
	 */
	public static interface OnPayResultCallBack {

		void onResult(String payMethod, String resultCode);

		void onError(String resultMessage);
	}

	public static interface OnPayStatusCallBack {

		void onPaymentStatus(String paymentStatus);

		void onStatusError(String resultMessage);
	}

	/**
	 * Writes the shared static field, so a callback set through any instance replaces the one the
	 * last pay call stored.
	 */
	public void setResultCallBack(OnPayResultCallBack resultCallBack) {
		this.resultCallBack = resultCallBack;
	}

	public void setStatusCallBack(OnPayStatusCallBack statusCallBack) {
		this.statusCallBack = statusCallBack;
	}

}
