/*
 * Tag with a string id and a label name; id can be set but not read back through this class, while
 * labelName has both a getter and a setter.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 热门标签（HotTagBean.list 的元素）
 */
public class TagInfoBean {
    private String id;
    private String labelName;

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
