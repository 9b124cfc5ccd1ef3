/*
 * Declares the callbacks for a single count and for two lists, one of ReplenishByTimeBean and one
 * of ReplenishByMerchantBean, each delivered through its own method.
 */
package com.torridex.ddop_buyer.mvp.view.personalview;

import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

/**
 * 描述：补货列表页
 */

public interface IReplenishView extends MvpView {

    void showReplenishCount(int count);

    void showReplenishByTime(List<ReplenishByTimeBean> list);

    void showReplenishByMerchant(List<ReplenishByMerchantBean> list);
}
