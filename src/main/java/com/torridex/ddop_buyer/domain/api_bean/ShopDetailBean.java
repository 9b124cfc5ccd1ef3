/*
 * Holds ShopData with code and errorMessage strings, without extending BaseBean.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.ShopData;

/**
 *  品牌供应商列表
 */
public class ShopDetailBean {
    public ShopData data;
    public String code;
    public String errorMessage;
}
