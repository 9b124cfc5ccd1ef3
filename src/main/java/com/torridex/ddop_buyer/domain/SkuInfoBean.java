/*
 * Sample sku data; goodsNo and skuStock can be set but have no getters, while skuNo and price can
 * be both set and read.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 样衣 sku 信息（CommodityDetail.sampleSkuInfo）。price 是文本，例如 "12.5"。
 */
public class SkuInfoBean {
    private String goodsNo;
    private String skuNo;
    private String price;
    /**
     * Stock count kept as text, like price.
     */
    private String skuStock;

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuStock(String skuStock) {
        this.skuStock = skuStock;
    }
}
