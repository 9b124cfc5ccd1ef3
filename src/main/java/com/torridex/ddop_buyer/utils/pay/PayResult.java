/*
 * Reads the status out of a raw 支付宝 result string: the constructor keeps the string, and parse
 * must run before getResultStatus, which stays null until then or when no item matches.
 */
package com.torridex.ddop_buyer.utils.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果, 原始结果形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 从原始结果中取出 resultStatus 的值
	 */
	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus={") && item.endsWith("}")) {
				// Keeps the text between the braces, e.g. resultStatus={9000} gives 9000; a later
				// matching item overwrites an earlier one.
				resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
