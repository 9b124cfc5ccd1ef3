package com.torridex.ddop_buyer.event;

/**
 * 提交商家申请事件
 */
public class SubmitApplyEvent {

}
