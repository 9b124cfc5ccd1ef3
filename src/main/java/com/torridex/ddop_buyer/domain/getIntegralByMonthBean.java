/*
 * Response with a code, error message and a list of per-order integral entries with time and
 * merchant. integralNum is a boxed Double and may be null.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class getIntegralByMonthBean {
	public String code;
	public String errorMessage;
	public List<IntegralByMonthData> data;
	public class IntegralByMonthData{
		public String orderCode;
		public Double integralNum;
		public String time;
		public String merchantNo;
		public String merchantName;
	}
}
