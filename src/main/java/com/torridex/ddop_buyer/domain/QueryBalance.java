/*
 * Public-field envelope whose data is one Balance record; all amounts are Strings kept as set, so
 * any sum must parse them first.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 当前登录会员的信息
 *
 */
public class QueryBalance {
    public class Balance{
        public String availableAmount;
        public String memberType;
        public String freezeAmount;
        public String totalAmount;
        public String memberNo;
    }
    public String code;
    public Balance data;
    public String errorMessage;
}
