/*
 * Public-field envelope whose data nests a pay method, a pay status and a SignData of six String
 * values, with no logic.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 下单支付，结果费包含了微信支付签名数据
 */
public class PayResultData {
    public String code;
    public String errorMessage;
    public ResultDate data;

    /**
     * ResultDate and SignData are inner classes, so each new instance needs an enclosing
     * PayResultData.
     */
    public class ResultDate {
        public String payMethod;
        public String payStatus;
        public SignData signData;
    }

    public class SignData {
        public String appid;
        public String noncestr;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String timestamp;
    }
}
