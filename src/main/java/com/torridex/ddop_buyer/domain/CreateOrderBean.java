/*
 * Reads only the data part of the create-order reply; both values inside are strings, so the
 * amount must be parsed before any arithmetic.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 生成订单的返回：data 是这次下单的支付流水号 tradeNo 和应付总额 totalAmount。
 */
public class CreateOrderBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String tradeNo;
        private String totalAmount;

        public String getTradeNo() {
            return tradeNo;
        }

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
