/*
 * Declares the presenter contract for one merchant's page: shop info, level tips, paged
 * commodities with the first page and following pages requested separately, follow state, goods
 * groups and fee information.
 */
package com.torridex.ddop_buyer.mvp.presenter.singlemerchantpresenter;

import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.singlemerchantview.ISingleMerchantDetailView;

public interface ISingleMerchantDetailPresenter extends Presenter<ISingleMerchantDetailView> {
    //加载店铺信息
    void loadShopInfo(String shopId);

    //加载权限
    void loadAuthority(String shopId, String levelType);

    //加载商品
    void loadCommodities(String levelType, String acctId, String sortValue, boolean isScroll);

    //设置是否关注
    void setFollow(String acd,boolean favorite);

    //加载商品数据
    void loadGoodsList(String shopId);

    /**
     * Takes the same arguments as loadCommodities but continues from the current page instead of
     * restarting.
     */
    void loadMoreCommodities(String levelType, String acctId, String sortValue, boolean isScroll);

    void loadFeeInfo(String shopId);
}
