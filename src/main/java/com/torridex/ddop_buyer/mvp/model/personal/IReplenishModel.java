/*
 * Declares the restock-reminder queries (by time, by cart list for a token and by merchant) plus
 * adding SKUs to the cart; every result arrives through a presenter callback as a list or set.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 补货提醒model
 */
public interface IReplenishModel {
    /**
     * 根据时间查询
     */

    public abstract void queryReplenishByTime(DefaultPresenterCallBack<List<ReplenishByTimeBean>> callBack);


    /**
     * 根据商品加入购物车的次数来计算
     */
    public abstract void queryCarList(String tokenId, DefaultPresenterCallBack<List<CarListBean.DataEntity>> callBack);

    /**
     * Takes SKU beans mapped to integers, grouped in sets inside a list; the callback receives a
     * set of strings.
     */
    public abstract void addToCart(List<Set<Map<SkuListBean, Integer>>> director, DefaultPresenterCallBack<Set<String>> callBack);

    /**
     * 根据商品被收藏的数量来算
     */
    public abstract void queryReplenishByMerchant(DefaultPresenterCallBack<List<ReplenishByMerchantBean>> callBack);
}
