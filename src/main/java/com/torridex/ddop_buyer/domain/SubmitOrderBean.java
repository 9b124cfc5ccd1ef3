/*
 * Two strings fixed in the constructor; the class has no getters or setters.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 提交结算的一项购物车商品：购物车类型 cartType 和商品编号 goodsNo，以 cartkeyList 的一项提交。
 */
public class SubmitOrderBean {
    private String cartType;
    private String goodsNo;

    public SubmitOrderBean(String cartType, String goodsNo) {
        this.cartType = cartType;
        this.goodsNo = goodsNo;
    }
}
