/*
 * Pairs a title with a checked flag; the one-argument constructor leaves it false.
 */
package com.torridex.ddop_buyer.domain;

public class ItemCheckBean {

	public String title;
	public boolean isCheck;
	
	public ItemCheckBean(String _title){
		super();
		title = _title;
	}
	
	public ItemCheckBean(String _title,boolean _isCheck){
		super();
		title = _title;
		isCheck = _isCheck;
	}
}
