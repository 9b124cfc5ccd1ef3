/*
 * Contract for loading a page of goods already split into groups, and for checking the current
 * user's authority on a goods item.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.GoodsBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface ICommodityPagerModel {
    /**
     * Each inner list of the result is one group of goods from the requested page.
     */
    void loadGoodsPage(String tokenId, int pageNo, int pageSize, String merchantNo, String structureNo,
                       String listOrder, DefaultPresenterCallBack<List<List<GoodsBean.DataEntity.GoodslistEntity>>> callback);

    /**
     * Query the current user's authority for a goods item.
     */
    void queryAuthority(String goodsNo, String authType, DefaultPresenterCallBack<AuthorityBean> callback);
}
