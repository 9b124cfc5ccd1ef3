/*
 * Loads a merchant's goods list, answering from the app-wide ACache when a copy exists and
 * otherwise requesting it over HTTP. loadGoods picks the cache key, checks the cache, and either
 * answers the callback at once or sends the request with this object as listener. onSuccess parses
 * the reply, hands the data to the stored callback and caches the raw JSON under the key loadGoods
 * chose. The cacheKey and callback fields carry state from loadGoods to onSuccess.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetCommodityGoodsApi;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.GsonUtil;

import java.util.List;

/**
 * Implementation for {@link ICommodityFragmentModel}.
 */
public class CommodityFragmentModel implements HttpListener, ICommodityFragmentModel {
    private DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>> callback;
    private ACache cache = ZJSJApplication.getInstance().getACache();
    // Each merchant's goods are cached under a key of their own.
    private String cacheKey;

    @Override
    public void onSuccess(String requestUrl, String response, int statusCode) {
        switch (requestUrl) {
            case "GetCommodityGoodsApi":
                if (response != null) {
                    try {
                        CommodityGoodsBean goodsBean = GsonUtil.fromJson(response, CommodityGoodsBean.class);
                        // Only a "000" code counts as success, and only then is the reply cached;
                        // other codes and caught parse exceptions reach no callback.
                        if ("000".equals(goodsBean.getCode())) {
                            callback.onSuccess(goodsBean.getData());
                            // cache the response for one day
                            cache.put(cacheKey, response, 86400);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String requestUrl, String response, int statusCode) {

    }


    @Override
    public void loadGoods(String tokenId, String merchantNo, DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>> callback) {
        // Merchant "M1" gives the key "Commodity_goodsM1"; a null merchant gives the bare
        // "Commodity_goods".
        cacheKey = merchantNo == null ? "Commodity_goods" : "Commodity_goods" + merchantNo;
        String cacheStr = cache.getAsString(cacheKey);
        // A cache hit returns at once, without sending a request or storing the callback.
        if (cacheStr != null) {
            CommodityGoodsBean goodsBean = GsonUtil.fromJson(cacheStr, CommodityGoodsBean.class);
            callback.onSuccess(goodsBean.getData());
            return;
        }
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (merchantNo!=null) {
            params.put("merchantNo",merchantNo);
        }
        GetCommodityGoodsApi goodsApi = new GetCommodityGoodsApi(params, this);
        params.put("queryType", "1");
        HttpManager.getInstance().send(goodsApi);
        this.callback = callback;
    }
}
