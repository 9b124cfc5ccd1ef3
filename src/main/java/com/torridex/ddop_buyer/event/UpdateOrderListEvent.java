package com.torridex.ddop_buyer.event;

/**
 * 刷新订单界面
 */
public class UpdateOrderListEvent {

}
