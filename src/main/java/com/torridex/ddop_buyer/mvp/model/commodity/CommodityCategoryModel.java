/*
 * Loads a merchant's commodity categories from ACache when a successful response is cached, and
 * otherwise requests them over HTTP. loadCategories builds the cache key and tries the cache. On a
 * miss it sends GetCommodityGoodsApi with this object as the listener. The HTTP layer then calls
 * onSuccess or onFailure, which report through the callback stored by the last loadCategories call
 * and cache the raw JSON on success.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetCommodityGoodsApi;
import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.domain.api_bean.GetCategoryListApiBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.List;

public class CommodityCategoryModel implements HttpListener, ICommodityCategoryModel{

	private DefaultPresenterCallBack<List<CategoryBean>> categoryCallback;
	// Each merchant's categories are cached under a key of their own.
	private String cacheKey;

	@Override
	public void onSuccess(String invokerName, String jsonResult, int statuCode) {
		switch (invokerName) {
			case "GetCommodityGoodsApi":
				GetCategoryListApiBean bean = ParseUtils.parseBean(jsonResult, GetCategoryListApiBean.class);
				if (bean != null && bean.isSuccess ) {
					categoryCallback.onSuccess(bean.data);
					// The raw JSON is cached for 86400 seconds (one day), so the next
					// loadCategories for this key skips the network.
					ZJSJApplication.getInstance().getACache().put(cacheKey,jsonResult ,60 * 60 * 24 );
				}
				else if (bean != null) {
					// Code and message are joined with no separator.
					categoryCallback.onError(bean.code  + bean.errorMessage);
				} else {
					categoryCallback.onError( ZJSJApplication.getInstance().getString(R.string.parse_error) );
				}
				break;
		}
	}

	@Override
	public void onFailure(String invokerName, String jsonResult, int statuCode) {
		// Every failure, whatever the invoker, reports the network error string.
		categoryCallback.onError( ZJSJApplication.getInstance().getResources().getString(R.string.net_error) );
	}
	/**
	 * 加载商品的分类数据
	 * 先去缓存去取数据,如果没有则请求网络
	 * @param context 用来网络请求
	 * @param merchantNo 供应商的编号
	 * @param callback 请求结果的回调
	 */
	@Override
	public void loadCategories(Context context, String merchantNo, DefaultPresenterCallBack<List<CategoryBean>> callback) {
		// For merchantNo "M01" the key is "Commodity_goodsM01"; with no merchant it is plain
		// "Commodity_goods".
		cacheKey = merchantNo == null ? "Commodity_goods" : "Commodity_goods" + merchantNo;
		String cache = ZJSJApplication.getInstance().getACache().getAsString(cacheKey);
		if (!TextUtils.isEmpty(cache)) {
			GetCategoryListApiBean map = ParseUtils.parseBean(cache, GetCategoryListApiBean.class);
			if (map.isSuccess) {
				callback.onSuccess(map.data);
				return;
			}
		}
		ZJSJRequestParams params = new ZJSJRequestParams();
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if(tokenId != null){
			params.put("tokenId", tokenId);
		}
		if (merchantNo != null) {
			params.put("merchantNo", merchantNo);
		}
		params.put("queryType", "1");
		GetCommodityGoodsApi api = new GetCommodityGoodsApi(context,params,this);
		HttpManager.getInstance().send(api);
		categoryCallback = callback;
	}
}
