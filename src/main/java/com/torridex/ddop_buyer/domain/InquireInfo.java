/*
 * Carries one inquiry item: what the buyer wants, the sample's identification data, available
 * SKUs, guide price, colour, goods numbers, purchase limit and the steps already chosen. It also
 * holds a checked flag and a shop level. It is marked for Parcel support, so
 * InquireInfo$$Parcelable can write it into an Android Parcel.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

import java.util.List;

/**
 * 询价信息
 */
@Parcelable
public class InquireInfo {
    private WannaBuyBean wannaBuyBean;  //想要购买的信息实体
    private String goodsStyle;  //商品款式
    private String merchantName;
    private String merchantNo;  //商户编号

    private SkuInfoBean sampleInfo; //样品鉴别信息对象
    private WannaBuyBean wannaBuySample; //如果是7天内闲置改版， 商品价格更新後， 鉴别费用改变了， 鉴别费用保存到這個字段中
    private List<SkuListBean> skuListBean; //颜色列表  不确定鉴别有价无货返回的颜色信息是不是尺码信息！  所以这里用一个尺码字段来放

    /**
     * Held as a double, so it carries binary rounding; format it before showing it as money.
     */
    private double price;   //指导价
    private String color;   //颜  色
    private String goodsNo; //商品编号
    /**
     * Separate from goodsNo, with its own accessors; setting one never changes the other.
     */
    private String CommodityNo; //商品编号
    private String imgUrl;  //图片
    /**
     * Stays 0 until setLimit is called.
     */
    private int limit;  //限制数量
    private List<AlreayChooseBean> stepList;//保存当前询价商品对应的已选信息

    /**
     * False until setIsChecked(true); only setIsChecked changes it.
     */
    private boolean isChecked;
    private int shopLevel;//等级 对应： 0、1、2、3、(枚举定义)0 普通  1个 2个 3个

    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public String getGoodsStyle() {
        return goodsStyle;
    }

    public void setGoodsStyle(String goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    public WannaBuyBean getWannaBuyBean() {
        return wannaBuyBean;
    }

    public void setWannaBuyBean(WannaBuyBean wannaBuyBean) {
        this.wannaBuyBean = wannaBuyBean;
    }

    /**
     * Returns the stored list, not a copy; null until set.
     */
    public List<SkuListBean> getSkuListBean() {
        return skuListBean;
    }

    public void setSkuListBean(List<SkuListBean> skuListBean) {
        this.skuListBean = skuListBean;
    }

    public SkuInfoBean getSampleInfo() {
        return sampleInfo;
    }

    public void setSampleInfo(SkuInfoBean sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getCommodityNo() {
        return CommodityNo;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment targets the field.
     */
    public void setCommodityNo(String commodityNo) {
        CommodityNo = commodityNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Returns the stored list itself, so edits through it change this inquiry's chosen steps.
     */
    public List<AlreayChooseBean> getStepList() {
        return stepList;
    }

    public void setStepList(List<AlreayChooseBean> stepList) {
        this.stepList = stepList;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * Lists only some fields: wannaBuySample, sampleInfo, stepList, merchant data, goodsStyle,
     * isChecked and shopLevel are left out.
     */
    @Override
    public String toString() {
        return "InquireInfo{" +
                "wannaBuyBean=" + wannaBuyBean +
                ", skuListBean=" + skuListBean +
                ", price=" + price +
                ", color='" + color + '\'' +
                ", goodsNo='" + goodsNo + '\'' +
                ", CommodityNo='" + CommodityNo + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", limit=" + limit +
                '}';
    }

    /**
     * Kept apart from wannaBuyBean, so setting one leaves the other unchanged.
     */
    public void setWannaBuySample(WannaBuyBean wannaBuySample) {
        this.wannaBuySample = wannaBuySample;
    }

    public WannaBuyBean getWannaBuySample() {
        return wannaBuySample;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
