/*
 * Response shape for one transfer's detail: code, error message, and amount, audit, bank, trade
 * and user fields as strings.
 */
package com.torridex.ddop_buyer.domain;

public class TransferDetailBean {
	public String code;
	public String errorMessage;
	public DetailData data;
	
	public class DetailData{
		public String amount;
		public String auditNo;
		public String auditStatus;
		public String bankCode;
		public String bankName;
		public String createDate;
		public String level;
		public String tradeNo;
		public String userName;
	}
}
