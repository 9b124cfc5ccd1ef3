/*
 * Read-only order record; type and status are plain ints holding the codes above, and nothing here
 * keeps them in range.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 聊天中的订单记录：一笔与该商家的订单。type 0 期货、1 现货；status 0 关闭交易、1 待付款、2 待卖家发货、
 * 3 待买家收货、4 取消交易、5 交易完成。
 */
public class OrderRecordBean {
    private String orderCode;
    private int type;
    private int status;
    /**
     * The total is text, not a number.
     */
    private String totalAmount;
    private List<OrderGoodsItems> orderGoodsItems;

    public String getOrderCode() {
        return orderCode;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<OrderGoodsItems> getOrderGoodsItems() {
        return orderGoodsItems;
    }
}
