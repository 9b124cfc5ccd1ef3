/*
 * Mutable menu entry with a name, a checked flag, an optional tag list and a category number,
 * whose natural order compares id only.
 */
package com.torridex.ddop_buyer.domain;

import com.baoyz.pg.Parcelable;

import java.util.List;

/**
 * 侧滑菜单的一项（频道或热门标签分类）。id 是频道 id 或标签分类的排序值，菜单按 id 升序排列。
 * Passed to CommodityChannelActivity through MenuItem$$Parcelable.
 */
@Parcelable
public class MenuItem implements Comparable<MenuItem> {
    private int id;
    private String name;
    private boolean checked;
    private List<TagInfoBean> tags;
    private String categoryNo;

    /**
     * Leaves id at 0, name and tags null and checked false; the one-argument form sets only name.
     */
    public MenuItem() {
    }

    public MenuItem(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<TagInfoBean> getTags() {
        return tags;
    }

    public void setTags(List<TagInfoBean> tags) {
        this.tags = tags;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    @Override
    public int compareTo(MenuItem another) {
        // An explicit comparison avoids overflow from subtraction. For example, id 3 vs 8 gives
        // -1, 8 vs 3 gives 1, and equal ids give 0.
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
