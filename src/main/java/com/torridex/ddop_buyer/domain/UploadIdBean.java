/*
 * Both values are fixed at construction; getWheelName satisfies BaseWrapWheelString by returning
 * the stored label unchanged.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 带 id 的选项（退款原因、货物状态）：id 是提交给服务器的值，名称显示在滚轮上
 */
public class UploadIdBean extends BaseWrapWheelString {
    private int id;
    private String wheelName;

    public UploadIdBean(int id, String wheelName) {
        this.id = id;
        this.wheelName = wheelName;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getWheelName() {
        return wheelName;
    }
}
