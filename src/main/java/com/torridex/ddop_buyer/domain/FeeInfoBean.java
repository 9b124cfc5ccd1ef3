/*
 * Goods fee response: code, error message and goods details holding a list of SKUs whose stock and
 * flags arrive as strings.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class FeeInfoBean {

	public String code;

	public String errorMessage;
	
	public FeeInfoData data;
	
	public class FeeInfoData {
		
		public String goodsNo;
		public String goodsName;
		public String imgUrl;
		public String price;
		public String details;
		public String detailUrl;
		public List<SkuList> skuList;
		
		/**
		 * Non-static inner class, so each SkuList needs an enclosing FeeInfoData.
		 */
		public class SkuList {
			
			public String id;
			public String skuNo;
			public String skuName;
			public String sort;
			public String skuStock;
			public String showStockFlag;
			public String preFlag;
		}	
	}	
	
}
