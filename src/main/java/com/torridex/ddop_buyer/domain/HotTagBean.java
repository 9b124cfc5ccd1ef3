/*
 * Groups hot tags under one label category, with a category number, a sort position and the list
 * of TagInfoBean tags in it.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class HotTagBean {
    private String labelCategory;
    /**
     * Null until setList; getList hands back this same list, so changes made through it show here.
     */
    private List<TagInfoBean> list;
    private String categoryNo;
    private int sort;//排序

    public HotTagBean() {
    }

    public String getLabelCategory() {
        return labelCategory;
    }

    public void setLabelCategory(String labelCategory) {
        this.labelCategory = labelCategory;
    }

    public List<TagInfoBean> getList() {
        return list;
    }

    public void setList(List<TagInfoBean> list) {
        this.list = list;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
