/*
 * Base merchant fields: number, name, picture and favorite flag, all text.
 */
package com.torridex.ddop_buyer.domain;

public class IMerchant {
	
	public String merchantNo;
	public String merchantName;
	public String pictureUrl;
	public String isFavorite;
}
