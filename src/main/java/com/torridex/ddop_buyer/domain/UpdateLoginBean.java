/*
 * Login-update response carrying a code, error message, member number and token.
 */
package com.torridex.ddop_buyer.domain;

public class UpdateLoginBean {
	public String code;
	public String errorMessage;
	public mData data;
	public class mData{
		public String memberNo;
		public String tokenId;
	}
}
