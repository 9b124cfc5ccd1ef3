/*
 * Response shape for trade records: a code and error message, then a balance, total count and item
 * list, each item holding amount, type and time strings.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class TradeRecordBean {
	public String code;
	public String errorMessage;
	public RecordDatas data;
	public class RecordDatas{
		public String balance;
		public String totalCount;
		public List<RecordList> items;
	}
	public class RecordList{
		public String amount;
		public String businessType;
		public String createTime;
		public String outBizNo;
		public String recordId;
		public String type;
	}
}
