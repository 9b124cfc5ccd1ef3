/*
 * Holds one SKU row (identifiers, name, stock and flag strings, a price and two integer
 * quantities) with accessors, and is annotated for the PG parcel library so a parcelable wrapper
 * can copy it. Identity rests on skuNo alone: equals compares only that field and hashCode is
 * constant, so two beans with the same skuNo count as one in list lookups and hash-based
 * collections whatever their quantities or price.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class SkuListBean {
    private String id;

    private String preFlag;

    private String showStockFlag;

    private String skuName;

    private String skuNo;

    private String skuStock;

    private String sort;

    private String goodsNo;

    private String merchantNo;

    private double price;

    private int quantity;

    private int futureQuantity;

    public int getFutureQuantity() {
        return futureQuantity;
    }

    public void setFutureQuantity(int futureQuantity) {
        this.futureQuantity = futureQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setPreFlag(String preFlag) {
        this.preFlag = preFlag;
    }
    public void setShowStockFlag(String showStockFlag) {
        this.showStockFlag = showStockFlag;
    }
    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }
    public void setSkuStock(String skuStock) {
        this.skuStock = skuStock;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
    public String getId() {
        return id;
    }
    public String getPreFlag() {
        return preFlag;
    }
    public String getShowStockFlag() {
        return showStockFlag;
    }
    public String getSkuName() {
        return skuName;
    }
    public String getSkuNo() {
        return skuNo;
    }
    public String getSkuStock() {
        return skuStock;
    }
    public String getSort() {
        return sort;
    }
    /**
     * Every instance returns the same hash, which keeps hashCode consistent with equals (equal
     * skuNo implies equal hash) but puts all beans in one bucket of a HashMap or HashSet, where
     * lookups then fall back on equals.
     */
    public int hashCode() {
        return 0;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * Holds for any SkuListBean, including the parcelable subclass, whose skuNo matches. The
     * receiver's skuNo must be non-null because it is dereferenced, while a null argument fails
     * the instanceof test and yields false. For example, two beans with skuNo "A1" but quantities
     * 2 and 5 are equal.
     */
    public boolean equals(Object obj) {
        //判断obj是不是本身的类型
        if (obj instanceof SkuListBean) {
            //强制类型转换,得到obj的对象
            SkuListBean p = (SkuListBean) obj;
            return this.skuNo.equals(p.getSkuNo());
        } else {
            return false;
        }

    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuListBean{" +
                "id='" + id + '\'' +
                ", preFlag='" + preFlag + '\'' +
                ", showStockFlag='" + showStockFlag + '\'' +
                ", skuName='" + skuName + '\'' +
                ", skuNo='" + skuNo + '\'' +
                ", skuStock='" + skuStock + '\'' +
                ", sort='" + sort + '\'' +
                ", goodsNo='" + goodsNo + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", price=" + price +
                ", quantity=" + quantity +
                ", futureQuantity=" + futureQuantity +
                '}';
    }
}
