/*
 * Event carrying a cart item count in a public mutable field.
 */
package com.torridex.ddop_buyer.event;

/**
 * 购物车数量更新事件
 */
public class ShoppingCartNumEvent {
    public int count;

    public ShoppingCartNumEvent(int count) {
        this.count = count;
    }

}
