package com.torridex.ddop_buyer.event;

/**
 * 更新订单详情界面
 */
public class UpdateOrderDetailEvent {
}
