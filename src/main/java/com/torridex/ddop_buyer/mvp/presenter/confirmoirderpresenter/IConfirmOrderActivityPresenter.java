/*
 * Contract for the order-confirmation presenter: loading a member's addresses, creating an order
 * for one goods item, SKU and quantity, and submitting orders to an address.
 */
package com.torridex.ddop_buyer.mvp.presenter.confirmoirderpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.IConfirmOrderActivityView;

import org.json.JSONArray;

public interface IConfirmOrderActivityPresenter extends Presenter<IConfirmOrderActivityView> {
    void loadAddress(String memberNo);

    void createOrder(String mGoodsNo, String skuNo, int num);

    void submitOrder(String adressNo, JSONArray orders);
}
