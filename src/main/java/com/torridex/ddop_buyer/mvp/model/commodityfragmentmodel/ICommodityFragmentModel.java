/*
 * Contract for loading a merchant's goods list for a token, delivered as data entries through a
 * presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface ICommodityFragmentModel {
    void loadGoods(String tokenId, String merchantNo, DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>> callback);
}
