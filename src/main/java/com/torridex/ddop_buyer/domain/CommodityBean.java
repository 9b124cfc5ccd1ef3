/*
 * Describes one goods item in a listing: its number, name, price, image, timing strings, remark
 * and gating values. price is the only double and readLevel the only int, while batchNumLimit,
 * firstOnsaleTime, dayNum and withinDays are strings. isFirst starts false and changes only
 * through setIsFirst; nothing here works it out from the other fields.
 */
package com.torridex.ddop_buyer.domain;

public class CommodityBean {

    private String goodsNo;
    private String goodsName;
    /**
     * A double here, while the cart beans keep price as a string, so moving a price between them
     * needs a conversion each way.
     */
    private double price;
    private String imgUrl;
    private String sendTime;
    private String remark;
    private String authFlag;
    private String batchNumLimit;//商品门槛
    /**
     * An int here, while AuthorityBean keeps readLevel and currentLevel as strings, so comparing
     * them needs parsing on that side, for example "3" becomes 3.
     */
    private int readLevel;//用户所需阅读等级
    private String firstOnsaleTime;//商品最早上架时间
    private String goodsType;//商品类型
    private String dayNum;//用户未登录时天数标识符（友好提示）
    private boolean isFirst=false;//是否又有“以下”相似背景的商品
    private String withinDays;

    public String getWithinDays() {
        return withinDays;
    }

    public void setWithinDays(String withinDays) {
        this.withinDays = withinDays;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The setter is setIsFirst while the getter is isFirst(), so code that matches accessors by
     * property name sees the two under different names.
     */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }



    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setBatchNumLimit(String batchNumLimit) {
        this.batchNumLimit = batchNumLimit;
    }

    public void setReadLevel(int readLevel) {
        this.readLevel = readLevel;
    }

    public void setFirstOnsaleTime(String firstOnsaleTime) {
        this.firstOnsaleTime = firstOnsaleTime;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }



    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public String getBatchNumLimit() {
        return batchNumLimit;
    }

    public int getReadLevel() {
        return readLevel;
    }

    public String getFirstOnsaleTime() {
        return firstOnsaleTime;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getDayNum() {
        return dayNum;
    }
}
