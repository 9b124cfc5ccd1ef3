/*
 * One replenishment goods entry with its merchant, display data, batch terms and sku details; only
 * selected can be changed, and every other field is read through getters.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 补货回执中的一件商品(按时间排列, 按商户分组时也是商户下的一项): 起批量、批发价、sku列表和样衣信息。
 * selected 只在本地记录是否勾选。
 */
public class ReplenishByTimeBean {
    private String merchantNo;
    private String merchantName;
    private int shopLevel;
    private String goodsNo;
    private String goodsName;
    private String goodsWillNo;
    private String color;
    private String picUrl;
    /**
     * Minimum batch quantity as an int; batchPrice is a double, unlike the text price in
     * SkuInfoBean.
     */
    private int batchNumLimit;
    private double batchPrice;
    /**
     * Both skuList and sampleSkuInfo start null until they are filled.
     */
    private List<SkuListBean> skuList;
    private SkuInfoBean sampleSkuInfo;
    /**
     * Local checked state only; it does not change the merchant group's selected flag.
     */
    private boolean selected;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsWillNo() {
        return goodsWillNo;
    }

    public String getColor() {
        return color;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getBatchNumLimit() {
        return batchNumLimit;
    }

    public double getBatchPrice() {
        return batchPrice;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public SkuInfoBean getSampleSkuInfo() {
        return sampleSkuInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
