/*
 * Plain pair of public String fields, a name and a value, with no logic or checks.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 商品属性
 */
public class PropertyData {
    public String propValue;
    public String propName;
}
