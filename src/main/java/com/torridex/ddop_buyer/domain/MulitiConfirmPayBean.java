/*
 * Response for paying several orders together: one trade number with its total, and the orders
 * split into those that can be paid and those that cannot. Each order carries its type, code,
 * amount, title and merchant.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class MulitiConfirmPayBean {

	public Data data;
    public String errorMessage;
    public String code;

    public class Data {
    	public TradeData tradeData;
    	public List<CanPayOrders> canPayOrders;
    	public List<CannotPayOrders> cannotPayOrders;

	    public class TradeData {
	    	public String tradeNo;
	    	public String totalAmount;
	    }

	    public class CanPayOrders {
	    	public int orderType;
	    	public String orderCode;
	    	public String totalAmount;
	    	public String typeTitle;
	    	public String merchantName;
	    }

	    public class CannotPayOrders {
	    	public int orderType;
	    	public String orderCode;
	    	public String totalAmount;
	    	public String typeTitle;
	    	public String merchantName;
	    }

    }
}
