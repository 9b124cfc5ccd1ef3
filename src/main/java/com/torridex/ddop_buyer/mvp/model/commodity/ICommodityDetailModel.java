package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.ShareLinkBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WrapPhotoRequestParams;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

/**
 * model for commodity detail
 */
public interface ICommodityDetailModel {
    /**
     * load the detail of the commodity with the commodityNo
     */
    void loadCommodityDetail(Context context, String commodityNo, DefaultPresenterCallBack<List<CommodityDetail>> callback);

    /**
     * Query the authority for a goods item.
     */
    void loadAuthority(Context context, String tokenId, String goodsNo, DefaultPresenterCallBack<AuthorityBean> callback);


    /**
     * Submit the wanna buy info.
     */
    void submitWannaBuy(Context context, List<WannaBuyBean> wannaBuyBeen, DefaultPresenterCallBack callback);

    boolean isAvailable();

    /**
     * Get info for sharing the commodity
     */
    void loadShareLink(Context context, String goodsNo, DefaultPresenterCallBack<ShareLinkBean> callback);

    /**
     * Add the commodity to collection.
     */
    void addToCollection(Context context, String tokenId, String goodsNo, DefaultPresenterCallBack callback);

    /**
     * Download photos zip.
     */
    void downloadPhotos(Context context, List<WrapPhotoRequestParams> requestParams,
                        DefaultPresenterCallBack<List<ZIPBean>> callback);

    /***
     * 查询购物车
     */
    void loadCarList(Context context, String fromActivity, DefaultPresenterCallBack<List<CarListBean.DataEntity>> callback);

    /**
     * 取消收藏
     */
    void cancelCollection(Context context, String goodsNo, String categoryId, DefaultPresenterCallBack callback);
}
