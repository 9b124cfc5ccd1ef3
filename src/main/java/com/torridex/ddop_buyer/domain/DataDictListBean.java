/*
 * Holds a reply carrying a code, an error message and a list of label/value dictionary entries.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class DataDictListBean {
	public String code;

	public List<DictList> data;

	public String errorMessage;

	public class DictList {
		public String label;
		public String value;
	}
}
