/*
 * Contract for the merchant list presenter: refreshing and paging the list, loading a cached copy,
 * and toggling a merchant's favourite state by its position in the list.
 */
package com.torridex.ddop_buyer.mvp.presenter.merchantpresenter;

import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;

public interface IMerchantPresenter extends Presenter<IMerchantView> {

    /**
     * 刷新商家列表
     */
    void refresh();

    /**
     * 收藏商家
     *
     * @param merchant 商家
     * @param position 商家在列表中的下标
     */
    void collectMerchant(IMerchant merchant, int position);

    /**
     * 取消收藏
     *
     * @param merchant 商家
     * @param position 商家在列表中的下标
     */
    void cancelCollect(IMerchant merchant, int position);

    /**
     * 加载更多
     */
    void loadMore();

    /**
     * Shows the locally cached list first, then refreshes from the network.
     */
    void loadLocal();
}
