/*
 * Holds the reply to creating a virtual-merchant order: code and errorMessage report failure, and
 * data carries the order number and total amount as strings.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 创建虚拟商户订单bean
 *
 */
public class AddVirtualOrderBean {

    /**
     * 错误码
     */
    public String code;

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 成功时返回的对象
     */
    public VirtualOrderData data;

    public class VirtualOrderData {
        /**
         * 虚拟商户的订单号
         */
        public String tradeNo;

        /**平台支付的总金额*/
        public String totalAmount;
    }

}
