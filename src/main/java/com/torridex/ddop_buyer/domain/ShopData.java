/*
 * Public String fields for one record, including region numbers and names, contact values and a
 * category; isFavorite is text, not a boolean, so test it by value.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 档口信息
 *
 */
public class ShopData {
    public String provinceName;
    public String wechatNo;
    public String merchantNo;
    public String pictureUrl;
    public String cityNo;
    public String provinceNo;
    public String countyNo;
    public String isFavorite;
    public String categoryNo;
    public String cityName;
    public String description;
    public String countyName;
    public String detailAddress;
    public String merchantName;
    public String stallNo;
    public String categoryName;
    public String mobilePhone;
}
