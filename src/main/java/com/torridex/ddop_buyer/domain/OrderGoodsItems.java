/*
 * Read-only item of an order record. Price and quantity stay strings, so both must be parsed
 * before a line total such as "12.5" times "3" can be computed.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 订单记录里的一件商品：编号、图片、单价和数量，都是文本。
 */
public class OrderGoodsItems {
    private String goodsNo;
    private String picUrl;
    private String price;
    private String quantity;

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
