/*
 * Carries one category node from the category list reply. Only the checked flag can change after
 * the bean exists, because every other field has a getter but no setter.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

/**
 * 商品分类（GetCategoryListApi 的 data 元素）。level 1..3，parentId 指向上一级分类的 id。
 * Passed to CommoditySearchResultActivity through CategoryBean$$Parcelable.
 */
@Parcelable
public class CategoryBean {
    private int id;
    private int level;
    private int parentId;
    /**
     * Ordering key among sibling categories, read through getSort; nothing in this class sorts by
     * it.
     */
    private int sort;
    private String categoryName;
    private String categoryNo;
    private String structureNo;
    private String structureName;
    /**
     * Local selection state, read through isChecked() and set through setIsChecked.
     */
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getStructureNo() {
        return structureNo;
    }

    public String getStructureName() {
        return structureName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Setting the flag does not touch other beans; keeping a single selection, if one is wanted,
     * is up to the caller.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
