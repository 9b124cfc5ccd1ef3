/*
 * Declares the paged goods presenter. refreshGoods and loadNextPage take the same merchant,
 * category, tag and keyword filters, and loadAuthority runs the permission query. Callers pass no
 * page number, so implementations track the page position themselves.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityPagerView;

public interface ICommodityPagerPresenter extends Presenter<ICommodityPagerView> {

    @Override
    void attachView(ICommodityPagerView view);

    @Override
    void detachView(boolean retainInstance);

    void refreshGoods(String merchantId, String categoryId, String tagId, String keywords);

    void loadNextPage(String merchantId, String categoryId, String tagId, String keywords);

    /**
     * 查询权限.
     */
    void loadAuthority(String categoryId, String criteriaId);
}
