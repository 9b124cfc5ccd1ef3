/*
 * Flat goods record of public String fields; even numeric-looking values such as price, dayNum and
 * batchNumLimit are text and need parsing before use.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 单个档口的商品返回实体类
 *
 */
public class SingleMerchantGoodsList {

    public String authFlag;
    public String batchNumLimit;
    public String firstOnsaleTime;
    public String sendTime;
    public String remark;
    public String dayNum;
    public String goodsType;
    public String goodsNo;
    public String imgUrl;
    public String price;
    public String goodsName;
    public String readLevel;
}
