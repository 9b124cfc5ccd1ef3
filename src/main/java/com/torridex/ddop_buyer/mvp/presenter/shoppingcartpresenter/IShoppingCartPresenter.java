/*
 * Declares the shopping-cart presenter contract: load a shop's cart for a category, submit chosen
 * items as an order, and check items before ordering.
 */
package com.torridex.ddop_buyer.mvp.presenter.shoppingcartpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.IShoppingCartView;

import org.json.JSONArray;

public interface IShoppingCartPresenter extends Presenter<IShoppingCartView> {
    //加载购物车
    void loadCartList(String category, String shopId, boolean flag);

    //提交订单
    void submitOrder(String category, String shopId, JSONArray objArray);

    void checkCart(String category, JSONArray orderCommList);
}
