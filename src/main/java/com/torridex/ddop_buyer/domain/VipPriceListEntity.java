/*
 * A read-only pair of a member level and its price; no setter changes either field, so both keep
 * the values they were created with.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 会员价：某个会员等级对应的价格
 */
public class VipPriceListEntity {
    private int level;
    private double amount;

    public int getLevel() {
        return level;
    }

    public double getAmount() {
        return amount;
    }
}
