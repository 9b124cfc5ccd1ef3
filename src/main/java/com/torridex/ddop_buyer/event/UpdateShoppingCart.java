/*
 * Cart refresh event with an optional count.
 */
package com.torridex.ddop_buyer.event;

/**
 * 购物车界面更新事件
 */
public class UpdateShoppingCart {
    /**
     * The no-argument constructor keeps this -1 rather than 0, so a receiver can tell it apart
     * from a count of zero.
     */
    private int count = -1;

    public int getCount() {
        return count;
    }

    public UpdateShoppingCart() {
    }

    public UpdateShoppingCart(int count) {
        this.count = count;
    }
}
