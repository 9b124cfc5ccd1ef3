/*
 * Declares the callbacks for a merchant screen that receives shop data, authority, fee info,
 * goods, commodities and category commodities. It also declares list-state hooks for load-more,
 * no-more-data, empty goods, collect state and refresh completion.
 */
package com.torridex.ddop_buyer.mvp.view.singlemerchantview;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.domain.FeeInfoBean;
import com.torridex.ddop_buyer.domain.ShopData;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface ISingleMerchantDetailView extends MvpView {

    void showGoods(List<CommodityGoodsBean.DataEntity> data);

    void resetLoadMore();

    void showCommodities(List<CommodityBean> simpleProducts, boolean loadAll);

    void showNoMoreData(boolean refresh);

    void showNoGoods(boolean success, boolean showEmptyHint);

    void removeLoadMoreView(boolean enabled);

    void showCollectState(boolean hasMore);

    void onRefreshComplete();

    void showShopInfo(ShopData shopData);

    void showAuthority(AuthorityBean authorityBean);

    /**
     * Receives the nested FeeInfoData rather than the whole FeeInfoBean.
     */
    void showFeeInfo(FeeInfoBean.FeeInfoData feeInfo);

    void setGoodsNo(String message);

    void showCategoryCommodities(CategoryCommodityListBean categoryCommodityListBean);
}
