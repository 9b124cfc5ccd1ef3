/*
 * Public-field envelope whose data holds a single paymentStatus String, read directly.
 */
package com.torridex.ddop_buyer.domain;

/**
 *   获取付款的状态
 *
 */
public class PayStatusBean {
    public String code;
    public String errorMessage;
    public StatusData data;

    public class StatusData {
        public String paymentStatus;
    }
}
