/*
 * Holds a merchant's goods-category reply: a code string plus a flat list of DataEntity nodes. The
 * tree is implied by level and parentId, and sort gives the order among nodes.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 商户商品分类（GetCommodityGoodsApi 的返回）
 */
public class CommodityGoodsBean {
    /**
     * Reply status as text; this class does not interpret it.
     */
    private String code;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 一个分类节点。level 1 是一级分类，parentId 指向上一级的 id；按 sort 升序排列。
     */
    public static class DataEntity implements Comparable<DataEntity> {
        private int id;
        private int level;
        private int parentId;
        private int sort;
        private String categoryName;
        private String categoryNo;
        private String structureNo;
        private String structureName;
        /**
         * Local UI flag; compareTo ignores it.
         */
        private boolean isSelected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        /**
         * sort has a setter but no getter, and only compareTo reads it.
         */
        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategoryNo(String categoryNo) {
            this.categoryNo = categoryNo;
        }

        public String getStructureNo() {
            return structureNo;
        }

        public void setStructureNo(String structureNo) {
            this.structureNo = structureNo;
        }

        public void setStructureName(String structureName) {
            this.structureName = structureName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public int compareTo(DataEntity another) {
            // Compares with < and == rather than subtracting, so extreme values cannot overflow.
            // For example, sort 2 vs 7 gives -1, 7 vs 2 gives 1, and equal sorts give 0, so a
            // stable sort such as Collections.sort keeps their input order.
            return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
        }
    }
}
