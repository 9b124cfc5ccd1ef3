/*
 * Declares the shopping cart operations: loading the cart list, checking cart entries given as a
 * JSON array, and submitting an order for a JSON array of cart keys, each reporting through a
 * typed callback.
 */
package com.torridex.ddop_buyer.mvp.model.shoppingcartmodel;

import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

import org.json.JSONArray;

public interface IShoppingCartModel {

    void getCarList(String tokenId, String memberNo, DefaultPresenterCallBack<List<CarListBean.DataEntity>> presenterCallBack);

    void submitOrder(String tokenId, String memberNo, JSONArray jsonArray, DefaultPresenterCallBack<String> presenterCallBack);

    void checkCarList(String tokenId, JSONArray jsonArray, DefaultPresenterCallBack<List<CheckCarListResultBean.DataEntity>> carListCallBack1);
}
