package com.torridex.ddop_buyer.event;

/**
 * 商家发生改变通知事件
 */
public class UpdateMerchantListEvent {

}
