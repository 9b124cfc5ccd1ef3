/*
 * Public fields only: a goods list, an int total, two close-time strings and three status strings,
 * none defaulted or checked.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.CommodityBean;

import java.util.List;

/**
 * 根据分类ID获取商品列表对象
 */
public class CategoryCommodityListBean {
    public List<CommodityBean> goodslist;
    public int totalCount;
    public String closeEndTime;
    public String closeStartTime;
    public String blacklistFlag;
    public String operateStatus;
    public String merchantStatus;

}
