/*
 * A plain holder of a piece count and a total price. Both start at 0 and are set independently, so
 * nothing here keeps price in step with amount.
 */
package com.torridex.ddop_buyer.domain;

/**
 * 已选商品的总件数和总价
 */
public class WrapAmountAndPrice {
    private int amount;
    private double price;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
