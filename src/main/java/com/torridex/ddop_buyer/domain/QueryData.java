/*
 * Public String fields plus a traces list; success is text, not a boolean, so test it by value.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 快递 物流实体类
 */
public class QueryData {
    public String success;
    public String shipperCode;
    public String logisticCode;
    public String state;
    public String reason;
    public List<ExpressData> traces;
}
