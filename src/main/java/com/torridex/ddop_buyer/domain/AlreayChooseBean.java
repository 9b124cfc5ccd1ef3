/*
 * Holds the chosen count for one color or sample entry; name and num can change freely without
 * affecting equality or hashing.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 已选信息：一个颜色（或样衣）的已选数量。skuNo 放商品编号或样衣 sku 编号，name 放颜色名称。
 * Two beans are equal when their skuNo is equal, so List.indexOf finds an entry by skuNo.
 */
public class AlreayChooseBean {
    /**
     * Write-only here: it is set through setSkuNo and read only by equals and hashCode.
     */
    private String skuNo;
    private String name;
    private int num;

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlreayChooseBean)) {
            return false;
        }
        String other = ((AlreayChooseBean) o).skuNo;
        return skuNo == null ? other == null : skuNo.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes skuNo alone, so hashing stays consistent with equals in sets and maps; a null
        // skuNo hashes to 0.
        return skuNo == null ? 0 : skuNo.hashCode();
    }
}
