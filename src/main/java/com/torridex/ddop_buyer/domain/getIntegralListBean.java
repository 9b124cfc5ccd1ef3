/*
 * Response with a code, error message and a list of integral amount and time strings.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class getIntegralListBean {
	public String code;
	public String errorMessage;
	public List<IntegralData> data;
	public class IntegralData{
		public String integralNum;
		public String time;
	}
}
