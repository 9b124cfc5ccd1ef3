/*
 * Plain holder for one inquired product's basic data, with getters and setters that copy values
 * straight in and out. The fields are in the same order as the ten-argument constructor's
 * parameters.
 */
package domain;

/**
 * 询价商品的基本信息，保存在表 INQUIRE_ESSENTIAL_INFO。goodsNo 是主键。
 * goodsStyle and shopLevel are the columns DBUpgradeManager adds to older databases.
 */
public class InquireEssentialInfo {
    private String goodsNo;
    private String color;
    /**
     * Primitive, so never null; the no-argument constructor leaves it 0.
     */
    private int limit;
    private String commodityNo;
    private String merchantNo;
    private String merchantName;
    private String imgUrl;
    /**
     * Also primitive: it is 0.0 until set, with no way to tell "no price" from a price of zero.
     */
    private double price;
    /**
     * Free text; nothing here checks it.
     */
    private String goodsStyle;
    /**
     * Boxed, unlike limit and price, so it may be null, for example after the no-argument
     * constructor. Unboxing a null getShopLevel() into an int then throws NullPointerException.
     */
    private Integer shopLevel;

    public InquireEssentialInfo() {
    }

    /**
     * Arguments are taken in field order. limit and price must be given as primitives, while
     * shopLevel accepts null.
     */
    public InquireEssentialInfo(String goodsNo, String color, int limit, String commodityNo, String merchantNo, String merchantName, String imgUrl, double price, String goodsStyle, Integer shopLevel) {
        this.goodsNo = goodsNo;
        this.color = color;
        this.limit = limit;
        this.commodityNo = commodityNo;
        this.merchantNo = merchantNo;
        this.merchantName = merchantName;
        this.imgUrl = imgUrl;
        this.price = price;
        this.goodsStyle = goodsStyle;
        this.shopLevel = shopLevel;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public void setCommodityNo(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodsStyle() {
        return goodsStyle;
    }

    public void setGoodsStyle(String goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    public Integer getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(Integer shopLevel) {
        this.shopLevel = shopLevel;
    }
}
