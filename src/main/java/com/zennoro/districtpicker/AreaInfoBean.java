/*
 * Plain record for one area entry: an id, the parent's id, a display name, and sort and type
 * strings. The picker classes hold these in lists, and the wheel draws only getName().
 */
package com.zennoro.districtpicker;

/**
 * 省市区的一项: type "2" 省, "3" 市, "4" 区; parentId 指向上一级的 id.
 */
public class AreaInfoBean {
    private int id;
    private int parentId;
    private String name;
    /**
     * Kept as a string; nothing here orders items by it.
     */
    private String sort;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
