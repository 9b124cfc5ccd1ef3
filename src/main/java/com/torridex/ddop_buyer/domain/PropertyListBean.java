/*
 * Envelope whose data is a bare list of PropertyData, not a wrapper object, and is null until
 * assigned.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * 商品属性列表
 *
 */
public class PropertyListBean {

    public String errorMessage;
    public String code;
    public List<PropertyData> data;
}
