/*
 * Holds the sample garment data of one inquired product: its SKU number, price and stock, each
 * with a plain getter and setter.
 */
package domain;

/**
 * 询价商品的样衣信息，保存在表 SAMPLE_INFO，每个商品一条。goodsNo 是主键。
 */
public class SampleInfo {
    private String goodsNo;
    private String skuNo;
    /**
     * price and skuStock are boxed and may be null, unlike the primitive price in
     * InquireEssentialInfo; unboxing a null one throws NullPointerException.
     */
    private Double price;
    private Integer skuStock;

    public SampleInfo() {
    }

    public SampleInfo(String goodsNo, String skuNo, Double price, Integer skuStock) {
        this.goodsNo = goodsNo;
        this.skuNo = skuNo;
        this.price = price;
        this.skuStock = skuStock;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(Integer skuStock) {
        this.skuStock = skuStock;
    }
}
