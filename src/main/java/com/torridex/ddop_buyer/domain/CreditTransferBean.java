/*
 * Holds a bank-transfer record reply: a code, an error message, and data carrying a total count
 * and a list of transfer entries, all kept as public Strings.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class CreditTransferBean{

	public String code;

	public BankTransData data;

	public String errorMessage;

	public class BankTransData{
		public String totalCount;
		
		public List<BankTransList> list;
	}
	public class BankTransList{
		public String level;
		public String createDate;
		public String auditStatus;
		public String auditNo;
		public String bankName;
		public String paymethod;
		public String amount;
		public String subject;
		public String userName;
	}
	
}
