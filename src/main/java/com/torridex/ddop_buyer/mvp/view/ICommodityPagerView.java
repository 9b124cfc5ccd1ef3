/*
 * Declares the callbacks for a paged goods listing: grouped goods lists with an isNew flag, an
 * empty state, AuthorityBean data, and two boolean toggles, one for refreshing and one for
 * load-more.
 */
package com.torridex.ddop_buyer.mvp.view;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.GoodsBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface ICommodityPagerView extends MvpView {

    /**
     * The outer list groups inner lists, and each inner list holds GoodslistEntity items.
     */
    void showGoodsList(List<List<GoodsBean.DataEntity.GoodslistEntity>> results, boolean isNew);

    void showEmptyState();

    void showAuthority(AuthorityBean bean);

    void showRefreshing(boolean isRefreshing);

    void showLoadMore(boolean isLoadMore);
}
