/*
 * Holds one tracking entry: id, acceptance time, station text, remark.
 */
package com.torridex.ddop_buyer.domain;

public class ExpressData {
	
	public String id;
	public String acceptTime;
	public String acceptStation;
	public String remark;
}
