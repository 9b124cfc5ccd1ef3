package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IReplenishView;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 补货Presenter
 */

public interface IReplenishPresenter extends Presenter<IReplenishView> {

    /**
     * 加载sku列表
     *
     */
    void loadSkuList();

    /**
     * 提交补货请求
     * @param selectList
     */
    void submitReplenish(List<Set<Map<SkuListBean, Integer>>> selectList);

    /**
     * 按商家加载补货列表
     */
    void loadReplenishByMerchant();

    /**
     * 加载购物车数量
     */
    void loadCartCount();
}
