/*
 * Carries one goods' add-to-cart request: which merchant and goods, the cart type, a unit price,
 * the total quantity and the split per sku. Setters fill it field by field before it is turned
 * into JSON.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 想要购买的信息：一款商品的加购内容。Gson turns it into one element of AddCartApi's
 * cartParamList, so the field names are the JSON keys.
 */
public class WannaBuyBean {
    private String merchantNo;
    private String goodsNo;
    /**
     * 购物车类型，"0" 询价，"2" 邮费
     */
    private String cartType;
    /**
     * A double, so the amount sent can carry binary rounding; for example, 0.1 + 0.2 is stored as
     * 0.30000000000000004.
     */
    private double price;
    /**
     * Nothing here ties this to skuList; it is whatever the caller sets, even if it differs from
     * the sum of the skus' spot and future quantities.
     */
    private int totalQuantity;
    /**
     * Null until setSkuList is called. getSkuList returns this same list, so items added through
     * it are part of the request that is sent.
     */
    private List<WannaBuySkuBean> skuList;

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public List<WannaBuySkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<WannaBuySkuBean> skuList) {
        this.skuList = skuList;
    }
}
