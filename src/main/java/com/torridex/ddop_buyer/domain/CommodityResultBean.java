/*
 * Wraps one list of CommodityBean items; the field starts null until it is filled.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 频道商品列表
 */
public class CommodityResultBean {
    private List<CommodityBean> list;

    public List<CommodityBean> getList() {
        return list;
    }
}
