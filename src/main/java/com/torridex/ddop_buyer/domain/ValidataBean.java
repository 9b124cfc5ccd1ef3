/*
 * Response wrapper with a code, error message, and a data object that declares no fields.
 */
package com.torridex.ddop_buyer.domain;

public class ValidataBean {
	public String code;
	public String errorMessage;
	public RegisterData data;
	public class RegisterData{
	}
}
