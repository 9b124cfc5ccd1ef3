/*
 * Holds one SKU's stock and sale data as a plain bean with no behaviour beyond its constructors
 * and accessors. Every field uses an object type, so any of them can be null, and all are private
 * behind a getter and setter pair.
 */
package domain;

/**
 * 库存信息
 */
public class SkuInfoList{
    /**skuid*/
    private Long skuId;
    /**预售标识*/
    private String preFlag;
    /**补货中的不显示库存*/
    private String showStockFlag;
    /**SKU名称*/
    private String skuName;
    /**SKU编号*/
    private String skuNo;
    /**库存编码*/
    private String skuStock;
    /**排序规则*/
    private String sort;
    /**SPU编号*/
    private String goodsNo;
    /**商家编号*/
    private String merchantNo;
    /**价格*/
    private Double price;
    /**商品数量*/
    private Integer quantity;
    /**将来的库存*/
    private Integer futureQuantity;

    /**
     * Leaves every field null.
     */
    public SkuInfoList() {
    }

    /**
     * Builds a SKU known only by its number; every other field stays null.
     */
    public SkuInfoList(String skuNo) {
        this.skuNo = skuNo;
    }

    /**
     * Arguments follow field declaration order; eight of the twelve are Strings, so swapping two
     * of those, such as skuName and skuNo, still compiles and silently stores each in the other's
     * field.
     */
    public SkuInfoList(Long skuId, String preFlag, String showStockFlag, String skuName, String skuNo, String skuStock, String sort, String goodsNo, String merchantNo, Double price, Integer quantity, Integer futureQuantity) {
        this.skuId = skuId;
        this.preFlag = preFlag;
        this.showStockFlag = showStockFlag;
        this.skuName = skuName;
        this.skuNo = skuNo;
        this.skuStock = skuStock;
        this.sort = sort;
        this.goodsNo = goodsNo;
        this.merchantNo = merchantNo;
        this.price = price;
        this.quantity = quantity;
        this.futureQuantity = futureQuantity;
    }

    /**
     * Returns the boxed id, which may be null; assigning it to a long unboxes it and throws
     * NullPointerException when unset.
     */
    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getPreFlag() {
        return preFlag;
    }

    public void setPreFlag(String preFlag) {
        this.preFlag = preFlag;
    }

    public String getShowStockFlag() {
        return showStockFlag;
    }

    public void setShowStockFlag(String showStockFlag) {
        this.showStockFlag = showStockFlag;
    }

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

    /**
     * Stock here is a String, separate from the Integer quantity and futureQuantity fields.
     */
    public String getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(String skuStock) {
        this.skuStock = skuStock;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * Price is a Double, so it may be null and carries binary floating-point rounding.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getFutureQuantity() {
        return futureQuantity;
    }

    public void setFutureQuantity(Integer futureQuantity) {
        this.futureQuantity = futureQuantity;
    }

}
