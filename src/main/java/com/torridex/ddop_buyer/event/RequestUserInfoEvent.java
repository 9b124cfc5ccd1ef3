package com.torridex.ddop_buyer.event;

/**
 * 请求用户信息的事件
 */
public class RequestUserInfoEvent {

}
