/*
 * Holds the orderList of one reply page; the list starts null until it is filled.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * OrderRecordApi 返回的 data：一页订单记录。
 */
public class OrderRecordDataBean {
    private List<OrderRecordBean> orderList;

    public List<OrderRecordBean> getOrderList() {
        return orderList;
    }
}
