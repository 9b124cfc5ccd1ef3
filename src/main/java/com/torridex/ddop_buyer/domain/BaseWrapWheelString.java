/*
 * Subclasses such as UploadIdBean supply the label, so a picker needs no other knowledge of them.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 滚轮选择器的一项：getWheelName 是滚轮上显示的文字
 */
public abstract class BaseWrapWheelString {

    public abstract String getWheelName();
}
