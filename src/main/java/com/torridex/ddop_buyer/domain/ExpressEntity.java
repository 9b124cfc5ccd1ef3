/*
 * Pairs a tracking timestamp with its content text, both strings.
 */
package com.torridex.ddop_buyer.domain;

public class ExpressEntity {

	public String time;
	public String content;
}
