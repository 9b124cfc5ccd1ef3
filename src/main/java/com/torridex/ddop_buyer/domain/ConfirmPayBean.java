/*
 * Holds a payment-confirmation reply: a code, an error message, and a data block with a trade
 * number and total amount.
 */
package com.torridex.ddop_buyer.domain;

public class ConfirmPayBean{

	public String code;

	public ConfirmData data;

	public String errorMessage;

	public class ConfirmData{
		public String tradeNo;
		public String totalAmount;

	}
	
}
