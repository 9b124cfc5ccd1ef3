/*
 * Fetches paged commodity lists and per-goods authority tips, and replays the first channel page
 * from ACache. searchCommodities picks one of three APIs from the filters it is given and stores
 * the callback. onSuccess and onFailure route the reply by API class name to the two parsers,
 * which report through that callback. The firstPage flag tells the parser to write the first
 * channel page to the cache that loadCommodities later reads. loadAuthority uses its own listener,
 * so it shares no state with the list requests.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ChannelCommodityApi;
import com.torridex.ddop_buyer.api.CommoditySearchApi;
import com.torridex.ddop_buyer.api.GetGoodsListApi;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityResultBean;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListApiBean;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListBean;
import com.torridex.ddop_buyer.domain.api_bean.CommodityListApiBean;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityResultModel implements HttpListener,ICommodityResultModel{
	private DefaultPresenterCallBack<List<CommodityBean>> resultCallback;
	/**
	 * Set on a page-1 search and cleared once a channel list response is parsed; replies from the
	 * other APIs leave it set.
	 */
	private boolean firstPage;

	@Override
	public void onSuccess(String apiClassName, String jsonResult, int statusCode) {
		switch (apiClassName) {
			case "ChannelCommodityApi":
                onCommodityListResponse(jsonResult);
				break;
			case "CommoditySearchApi":
			case "GetGoodsListApi":
				onCategoryCommodityResponse(jsonResult);
				break;
		}
    }
	@Override
	public void searchCommodities(Context context, int pageNo, int pageSize, int channelId, String structureNo, String keyword, String tagNo, DefaultPresenterCallBack<List<CommodityBean>> callback) {
		if (pageNo == 1) {
			firstPage = true;
		}
		resultCallback = callback;
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if(!TextUtils.isEmpty(tokenId)) {
			BaseApi api = null;
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId", tokenId);
			params.put("pageNo", pageNo);
			params.put("pageSize", pageSize);
			if (!TextUtils.isEmpty(tagNo)) {
				params.put("rangeFlag", tagNo);
			}
			// Later checks override earlier ones, so structureNo wins over keyword, which wins
			// over channelId. The parameters still accumulate: for example, channelId 3 with
			// keyword "tea" sends CommoditySearchApi carrying both channelId and queryParam.
			if (channelId != -1 ) {
				params.put("channelId", channelId);
				api = new ChannelCommodityApi(context, params, this);
			}
			if (!TextUtils.isEmpty(keyword) ) {
				params.put("queryParam", keyword);
				api = new CommoditySearchApi(context, params, this);
			}
			if (!TextUtils.isEmpty(structureNo)) {
				params.put("structureNo",structureNo);
				api = new GetGoodsListApi(context, params, this);
			}
			// With no channel (-1), no keyword and no structureNo, the plain goods list is
			// requested.
			if (api ==  null ) {
				api = new GetGoodsListApi(context, params, this);
			}
			HttpManager.getInstance().send(api);
		}else{
			// Without a token the caller gets the login prompt rather than a token-invalid event.
			resultCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
		}
	}

	@Override
	public void loadCommodities(DefaultPresenterCallBack<List<CommodityBean>> callback) {
		// Reads the page-1 channel response that onCommodityListResponse cached under this key; a
		// miss or a non-"000" code yields an empty error message.
		String cache = ZJSJApplication.getInstance().getACache().getAsString("/xb/channel/goods/list");
		if (!TextUtils.isEmpty(cache)) {
			CommodityListApiBean map = ParseUtils.parseBean(cache, CommodityListApiBean.class);
			if (map != null &&  TextUtils.equals("000",map.code)) {
				callback.onSuccess(map.data.getList());
			} else {
				callback.onError("");
			}
		}else {
			callback.onError("");
		}
	}

	@Override
	public void loadAuthority( Context context, String goodsNo, String authType, final DefaultPresenterCallBack<AuthorityBean> back) {
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if (!TextUtils.isEmpty(tokenId)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId", tokenId);
			params.put("goodsNo", goodsNo);
			params.put("authType", authType);
			// A dedicated listener keeps this callback apart from resultCallback, so an authority
			// lookup never overwrites a pending list request's callback.
			LevelTipApi api = new LevelTipApi(context, params, new HttpListener() {
				@Override
				public void onFailure(String invokerName, String jsonResult, int statuCode) {
					back.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				}

				@Override
				public void onSuccess(String invokerName, String jsonResult, int statuCode) {
					// An empty body counts as success with no data.
					if (TextUtils.isEmpty(jsonResult)) {
						back.onSuccess(null);
					} else {
						try {
							JSONObject obj = new JSONObject(jsonResult);
							String code = obj.optString("code");
							// Only code "000" is parsed into a bean; any other code reports the
							// server's errorMessage.
							if ("000".equals(code)) {
								LeveTipBean map = GsonUtil.fromJson(jsonResult, LeveTipBean.class);
								if (map !=  null) {
									back.onSuccess(map.data);
								} else {
									back.onSuccess(null);
								}
							} else {
									back.onError(obj.optString("errorMessage"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							back.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
						}
					}
				}
			});
			HttpManager.getInstance().send(api);
		}else{
			// TokenId为空时发送失效事件
			EventBus.getDefault().post(new InvalidTokenIdEvent());
		}
	}


	@Override
	public void onFailure(String apiClassName, String jsonResult, int statusCode) {

		// Only the three list APIs are handled; other names are ignored.
		switch (apiClassName){
			case "ChannelCommodityApi":
			case "CommoditySearchApi":
			case "GetGoodsListApi":
				resultCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
		}
	}
	/**
	 * Serves both keyword search and structure goods-list responses, which share one response
	 * shape.
	 */
	private void onCategoryCommodityResponse(String result) {
		CategoryCommodityListApiBean bean = ParseUtils.parseBean(result, CategoryCommodityListApiBean.class);
		if (bean != null && bean.isSuccess) {
			CategoryCommodityListBean data = bean.data;
			resultCallback.onSuccess(data.goodslist);
		} else if ( bean != null ) {
			resultCallback.onError(bean.code + bean.errorMessage);
		}else{
			resultCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}

	private void onCommodityListResponse(String result) {
		CommodityListApiBean bean ;
		// 首页结果同时写入缓存
		if (firstPage) {
			bean = ParseUtils.parseBean(result, CommodityListApiBean.class,true,"/xb/channel/goods/list");
			firstPage = false;
		}else{
			bean = ParseUtils.parseBean(result, CommodityListApiBean.class);
		}
		if (bean != null && bean.isSuccess) {
			CommodityResultBean data = bean.data;
			resultCallback.onSuccess(data.getList());
		} else if ( bean != null ) {
			resultCallback.onError(bean.code + bean.errorMessage);
		}else{
			resultCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}
}
