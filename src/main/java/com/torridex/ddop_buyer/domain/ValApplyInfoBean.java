/*
 * Response wrapper pairing a code and error message with one ValApplyData payload.
 */
package com.torridex.ddop_buyer.domain;

public class ValApplyInfoBean {
	public String code;
	public ValApplyData data;
	public String errorMessage;
}
