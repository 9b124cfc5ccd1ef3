/*
 * Declares the merchant detail operations a presenter drives: paging a merchant's goods list,
 * loading the shop detail, category goods, fee info and an authority tip, and marking or unmarking
 * the merchant as a favourite. It also exposes read-back state such as the page data of the last
 * goods list load.
 */
package com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.domain.FeeInfoBean;
import com.torridex.ddop_buyer.domain.ShopData;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface ISingleMerchantDetailModel {
    /**
     *  获取当前页下标，默认值为0
     * @return pageIndex
     */
    int getPageIndex();

    /**
     * 获取目录名称
     * @return categoryName
     */
    String getCategoryName();

    /**
     * 获取目录编码
     */
    String getCategoryCode();

    CategoryCommodityListBean getCategoryCommodityList();

    /**
     * pageIndex and pageSize are sent as pageNo and pageSize; the remaining strings are optional
     * filters.
     */
    void getGoodsList(Context context, int pageIndex, int pageSize, String merchantNo , String afterValueStr, String pageType, DefaultPresenterCallBack<List<CommodityBean>> callBack);

    void getMerchantShopDetail(Context context, String merchantNo, DefaultPresenterCallBack<ShopData> callBack);

    void getLevelTip(Context context, String goodsNo, String mType, DefaultPresenterCallBack<AuthorityBean> callBack);

    /**
     * notFavorite true adds the merchant to favourites and false removes it; both report through
     * the same callback.
     */
    void setMerchantFavorite(String merchantNo, boolean notFavorite, DefaultPresenterCallBack defaultPresenterCallBack);

    void getGoodsFeeInfo(String merchantNo, DefaultPresenterCallBack<FeeInfoBean.FeeInfoData> feeInfoDateCallBack);


    void getCommodityGoods(Context context, String structureNo, DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>> defaultPresenterCallBack);
}
