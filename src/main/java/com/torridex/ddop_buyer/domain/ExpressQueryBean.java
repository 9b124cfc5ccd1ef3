/*
 * Wraps an express query response: code, error message, QueryData payload.
 */
package com.torridex.ddop_buyer.domain;

public class ExpressQueryBean {
	
	public String code;
	public String errorMessage;
	public QueryData data;
}
