/*
 * Holds a list of commodities and a day-count string through plain getters and setters with no
 * checks; setList stores the given reference as is.
 */
package com.torridex.ddop_buyer.domain.api_bean;

import com.torridex.ddop_buyer.domain.CommodityBean;

import java.util.List;

/**
 * class: 分类页根据分类ID获取商品返回的数据
 */
public class CategoryCommodityBean  {

    /**
     * The field is named List, like its type; Java resolves each use by context.
     */
    private List<CommodityBean> List;
    private String dayNum;

    public List<CommodityBean> getList() {
        return List;
    }

    public void setList(List<CommodityBean> list) {
        this.List = list;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }
}
