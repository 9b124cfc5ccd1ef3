/*
 * One sku's wanted quantities, split into spot and future counts. skuNo alone identifies the bean
 * for equality and hashing.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 想要购买的一个 sku：现货数量 spotQuantity 和期货数量 futureQuantity。
 */
public class WannaBuySkuBean {
    private String skuName;
    private String skuNo;
    private int spotQuantity;
    private int futureQuantity;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public int getSpotQuantity() {
        return spotQuantity;
    }

    public void setSpotQuantity(int spotQuantity) {
        this.spotQuantity = spotQuantity;
    }

    public int getFutureQuantity() {
        return futureQuantity;
    }

    public void setFutureQuantity(int futureQuantity) {
        this.futureQuantity = futureQuantity;
    }

    /**
     * Equality ignores name and quantities, so two beans for the same skuNo with different counts
     * are equal and a HashSet keeps only the first one added. Two beans with a null skuNo are also
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WannaBuySkuBean)) {
            return false;
        }
        String other = ((WannaBuySkuBean) o).skuNo;
        return skuNo == null ? other == null : skuNo.equals(other);
    }

    /**
     * Consistent with equals: a null skuNo hashes to 0, otherwise the String hash is used, so
     * equal beans always share a hash.
     */
    @Override
    public int hashCode() {
        return skuNo == null ? 0 : skuNo.hashCode();
    }
}
