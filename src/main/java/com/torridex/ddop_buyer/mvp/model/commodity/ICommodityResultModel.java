/*
 * Contract for a model that searches commodities page by page with filters, looks up authority for
 * one goods item, and loads commodities, each reporting through a presenter callback.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * model for commodity result
 */
public interface ICommodityResultModel {
    void searchCommodities(Context context, int pageNo, int pageSize, int categoryLevel, String merchantNo, String structureNo,
                           String rangeFlag, DefaultPresenterCallBack<List<CommodityBean>> callback);

    /**
     * Query the authority for a goods item.
     */
    void loadAuthority(Context context, String tokenId, String goodsNo, DefaultPresenterCallBack<AuthorityBean> callback);

    /**
     * Unlike searchCommodities, it takes no context, paging or filter arguments.
     */
    void loadCommodities(DefaultPresenterCallBack<List<CommodityBean>> callback);
}
