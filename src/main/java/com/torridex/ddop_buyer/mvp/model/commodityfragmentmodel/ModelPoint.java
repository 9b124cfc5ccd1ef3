/*
 * Key pairing a parent id with a category level, used by CommodityModelUtil to group child
 * entries. equals compares both fields and hashCode is built from both, so equal points always
 * hash alike.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

/**
 * 建立索引的类（辅助类,记忆用）
 */
public class ModelPoint {

    private int parentId;

    private int level;

    public ModelPoint(int parentId, int level) {
        this.parentId = parentId;
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ModelPoint)) {
            return false ;
        }

        ModelPoint modelPoint = (ModelPoint)obj;
        if (this.parentId != modelPoint.getParentId() ||
                this.level  != modelPoint.getLevel()) {

            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Adds the string hashes of both numbers, e.g. (12, 2) gives 1569 + 50 = 1619. (2, 12)
        // hashes the same, and equals still tells them apart.
        return String.valueOf(parentId).hashCode()+String.valueOf(level).hashCode();
    }
}
