/*
 * Backs the commodity detail screen: it loads details, authority tips, share links and the cart
 * list, adds goods to the cart, collects or uncollects goods and resolves photo downloads. Each
 * request method stores its callback in a field of its own, builds ZJSJRequestParams with the
 * current token and sends an API object with this model as the listener. onSuccess and onFailure
 * route replies by API class name to the matching parser or callback, so each field holds only the
 * most recent caller for that kind of request. Download replies are also checked against the
 * DownloadManager's pending count, which sets the flag isAvailable reports.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddCartApi;
import com.torridex.ddop_buyer.api.CancelCollectApi;
import com.torridex.ddop_buyer.api.CarListApi;
import com.torridex.ddop_buyer.api.CollectCommodityApi;
import com.torridex.ddop_buyer.api.GetCommodityInfoDetailApi;
import com.torridex.ddop_buyer.api.GetDownloadInfoApi;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.api.ShareLinkApi;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.DownloadInfoBean;
import com.torridex.ddop_buyer.domain.ShareLinkBean;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WrapPhotoRequestParams;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.domain.api_bean.GetCommodityDetailBean;
import com.torridex.ddop_buyer.domain.api_bean.GetDownloadInfoApiBean;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.domain.api_bean.ShareLinkApiBean;
import com.torridex.ddop_buyer.domain.serializer.CommodityDetailDeserializer;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

public class CommodityDetailModel implements HttpListener, ICommodityDetailModel {

	private DefaultPresenterCallBack<AuthorityBean> authorityCallback;
	private DefaultPresenterCallBack<List<CommodityDetail>> detailCallback;
	/**
	 * The collect and uncollect callbacks are raw types, so they accept any result type handed to
	 * them.
	 */
	private DefaultPresenterCallBack collectCallback;
	private DefaultPresenterCallBack cancelCollectCallback;
	/**
	 * Protected, so subclasses overriding onDownloadInfoResponse can report through it.
	 */
	protected DefaultPresenterCallBack<List<ZIPBean>> downloadCallback;
	private DefaultPresenterCallBack<ShareLinkBean> shareCallback;
	private DefaultPresenterCallBack<List<CarListBean.DataEntity>> carListCallback;
	/**
	 * Reports the flag canDownload last set; it is false until a download reply has been checked
	 * with a positive count.
	 */
	@Override
	public boolean isAvailable() {
		return oneDownloadLeft;
	}

	/**
	 * True when exactly one download slot remained at the last canDownload check with a positive
	 * count.
	 */
	private boolean oneDownloadLeft;

	private DefaultPresenterCallBack cartCallback;

	@Override
	public void onSuccess(String invokerName, String jsonResult, int statuCode) {
		// Case labels are the API class names, so renaming an API class stops its replies from
		// reaching any handler.
		switch (invokerName) {
			// 处理商品详情数据
			case "GetCommodityInfoDetailApi":
				onCommodityDetailResponse(jsonResult);
				break;
			case "AddCartApi":
				// Cart, collect and uncollect replies are handed straight to
				// ParseUtils.parseResponse together with their callbacks.
				ParseUtils.parseResponse(jsonResult, cartCallback);
				break;
			case "LevelTipApi":
				onLevelTipResponse(jsonResult);
				break;
			case "CollectCommodityApi":
				ParseUtils.parseResponse(jsonResult,collectCallback);
				break;
			case "CancelCollectApi":
				ParseUtils.parseResponse(jsonResult,cancelCollectCallback);
				break;
			case "GetDownloadInfoApi":
				onDownloadInfoResponse(jsonResult);
				break;
			case "ShareLinkApi":
				onShareLinkResponse(jsonResult);
				break;
			case "CarListApi":
				onCarListResponse(jsonResult);
				break;
		}
	}

	private void onCarListResponse(String jsonResult) {
		// A null body calls no callback at all; success requires the code "000".
		if (jsonResult != null) {
			try {
				CarListBean map = GsonUtil.fromJson(jsonResult,CarListBean.class);
				if ("000".equals(map.getCode())) {
					carListCallback.onSuccess(map.getData());
				}else if (map != null) {
					carListCallback.onError(map.getCode() + map.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception thrown while parsing or dispatching is reported as the parse error
				// string.
				carListCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
			}
		}

	}

	private void onShareLinkResponse(String jsonResult) {
		ShareLinkApiBean bean = ParseUtils.parseBean(jsonResult, ShareLinkApiBean.class);
		if (bean != null && bean.isSuccess) {
			shareCallback.onSuccess(bean.data);
		}else if (bean != null ) {
			shareCallback.onError(bean.code + bean.errorMessage);
		}else{
			shareCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}


	protected void onDownloadInfoResponse(String result) {

		GetDownloadInfoApiBean bean = ParseUtils.parseBean(result, GetDownloadInfoApiBean.class);
		// An empty file list fails this test even when isSuccess is true, and falls through to the
		// code;message error branch.
		if (bean != null && bean.isSuccess && bean.data.getList().size()>0 ) {
			int remainCount = bean.data.getRemainCount();
			int price = 0;
			// The reserve added to remainCount is 2 for an even count and 1 for an odd one, so 4
			// becomes 6 and 3 becomes 4. A count of -1 adds 2, giving 1. Anything below -1 adds
			// nothing, so canDownload gets a non-positive count and refuses.
			if (remainCount >=0) {
				price = (remainCount % 2 == 0) ? 2 : 1;
			} else if (remainCount == -1) {
				price = 2;
			}
			// For example, remainCount 3 with 2 pending gives canDownload(4), which leaves 2, so
			// the download proceeds.
			boolean canDownload = canDownload(remainCount + price);
			if (canDownload) {
				List<DownloadInfoBean> list = bean.data.getList();
				List<ZIPBean> zips = new ArrayList<ZIPBean>();
				// Each ZIP is tagged with the goodsNo of its parent entry before the lists are
				// flattened into one.
				for (DownloadInfoBean downloadInfoBean : list) {
					for (ZIPBean zipBean : downloadInfoBean.getZips()) {
						zipBean.setGoodsNo(downloadInfoBean.getGoodsNo());
					}
					zips.addAll(downloadInfoBean.getZips());
				}
				// Success delivers the flattened ZIP list; the caller can then ask isAvailable
				// whether this used the last free slot.
				downloadCallback.onSuccess(zips);
			} else {
				downloadCallback.onError("" +ZJSJApplication.getInstance().getString(R.string.download_time_not_enough));
			}

		}else if (bean != null) {
			// The code and message are joined with a semicolon here, unlike in the other parsers.
			downloadCallback.onError(bean.code + ";" + bean.errorMessage );
		} else {
			downloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}

	/**
	 * Counts pending downloads from the DownloadManager's provider and allows a download while the
	 * count exceeds them. For example, count 4 with 3 pending leaves 1, so the result is true and
	 * oneDownloadLeft becomes true. A count of zero or less returns false without touching
	 * oneDownloadLeft.
	 */
	public boolean canDownload(int count) {
		boolean canDownload = false;
		if (count > 0) {
			int downloadingCount = DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance()).countPending();
			// Both values come from the same difference, so oneDownloadLeft being true implies
			// canDownload is true.
			oneDownloadLeft = count - downloadingCount == 1;
			canDownload = count - downloadingCount > 0;
		}
		return canDownload;
	}

	@Override
	public void onFailure(String invokerName, String jsonResult, int statuCode) {
		// Every network failure reports the same net_error string to the callback of the failed
		// request kind.
		switch (invokerName) {
			case "GetCommodityInfoDetailApi":
				detailCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "AddCartApi":
				cartCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "LevelTipApi":
				authorityCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "CollectCommodityApi":
				collectCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "CancelCollectApi":
				cancelCollectCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "GetDownloadInfoApi":
				downloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "ShareLinkApi":
				shareCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
			case "CarListApi":
				carListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
				break;
		}
	}

	private void onCommodityDetailResponse(String jsonResult) {
		// SkuInfoBean values are read with CommodityDetailDeserializer instead of the default
		// mapping.
		GetCommodityDetailBean bean = ParseUtils.parseBean(jsonResult, GetCommodityDetailBean.class, SkuInfoBean.class, new CommodityDetailDeserializer());
		if (bean != null && bean.isSuccess) {
			detailCallback.onSuccess(bean.data);
		} else if (bean != null) {
			detailCallback.onError(bean.code + bean.errorMessage);
		} else {
			detailCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}

	private void onLevelTipResponse(String jsonResult) {
		LeveTipBean bean = ParseUtils.parseBean(jsonResult, LeveTipBean.class);
		if (bean != null && bean.isSuccess) {
			authorityCallback.onSuccess(bean.data);
		} else if (bean != null) {
			// An unsuccessful reply is still delivered as success, with null data instead of an
			// error.
			authorityCallback.onSuccess(null);
		} else {
			detailCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}

	@Override
	public void loadCommodityDetail(Context context, String goodsNo, DefaultPresenterCallBack<List<CommodityDetail>> callback) {
		// The callback is stored before the token check, so with no token it stays set but is
		// never called; the InvalidTokenIdEvent is the only signal.
		detailCallback = callback;
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if(!TextUtils.isEmpty(tokenId)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId",tokenId);
			params.put("goodsNo",goodsNo);
			GetCommodityInfoDetailApi api = new GetCommodityInfoDetailApi(context,params,this);
			HttpManager.getInstance().send(api);
		}else{
			// TokenId为空时发送失效事件
			EventBus.getDefault().post(new InvalidTokenIdEvent());
		}
	}

	@Override
	public void submitWannaBuy(Context context, List<WannaBuyBean> goods, DefaultPresenterCallBack callback) {
		cartCallback = callback;
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if(!TextUtils.isEmpty(tokenId)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId",tokenId);
			// Lines with a total quantity of 0 are removed from the caller's own list before it is
			// serialized.
			ListIterator<WannaBuyBean> iterator = goods.listIterator();
			while (iterator.hasNext()) {
				if (iterator.next().getTotalQuantity() == 0) {
					iterator.remove();
				}
			}
			try {
				// If conversion to a JSONArray fails, the exception is only printed and
				// cartCallback is never called.
				JSONArray array = new JSONArray(GsonUtil.toJson(goods));
				LogUtil.log("tag",array.toString());
				params.put("cartParamList",array);
				AddCartApi api = new AddCartApi(context,params,this);
				HttpManager.getInstance().send(api);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// TokenId为空时发送失效事件
			EventBus.getDefault().post(new InvalidTokenIdEvent());
		}
	}

	@Override
	public void loadAuthority(Context context, String goodsNo, String authType, DefaultPresenterCallBack<AuthorityBean> callback) {
		authorityCallback = callback;
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		// Authority replies arrive in onLevelTipResponse, which delivers null data for
		// unsuccessful responses.
		if(!TextUtils.isEmpty(tokenId)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId",tokenId);
			params.put("goodsNo",goodsNo);
			params.put("authType",authType);
			LevelTipApi api = new LevelTipApi(context,params,this);
			HttpManager.getInstance().send(api);
		}else{
			// TokenId为空时发送失效事件
			EventBus.getDefault().post(new InvalidTokenIdEvent());
		}
	}

	@Override
	public void addToCollection(Context context, String goodsNo,String memberNo, DefaultPresenterCallBack callback) {
		collectCallback = callback;
		String tokenId = ZJSJApplication.getInstance().getTokenId();
		if(!TextUtils.isEmpty(tokenId)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("tokenId",tokenId);
			params.put("goodsNo",goodsNo);
			params.put("memberNo",memberNo);
			CollectCommodityApi api = new CollectCommodityApi(context,params,this);
			HttpManager.getInstance().send(api);
		}else{
			// TokenId为空时发送失效事件
			EventBus.getDefault().post(new InvalidTokenIdEvent());
		}
	}

	@Override
	public void cancelCollection(Context context, String memberNo, String goodsNo, DefaultPresenterCallBack callback) {
		cancelCollectCallback = callback;
		// Unlike the methods above, this sends whatever getTokenId returns without checking it for
		// emptiness.
		ZJSJRequestParams params = new ZJSJRequestParams();
		params.put("tokenId",ZJSJApplication.getInstance().getTokenId());
		params.put("memberNo",memberNo);
		params.put("goodsNo",goodsNo);
		CancelCollectApi api = new CancelCollectApi(context,params,this);
		HttpManager.getInstance().send(api);
	}

	@Override
	public void downloadPhotos(Context context, List<WrapPhotoRequestParams> list, DefaultPresenterCallBack<List<ZIPBean>> callback) {
		downloadCallback = callback;
		ZJSJRequestParams params = new ZJSJRequestParams();
		params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
		try {
			params.put("list",new JSONArray(GsonUtil.toJson(list)));
			GetDownloadInfoApi api = new GetDownloadInfoApi(context,params,this);
			HttpManager.getInstance().send(api);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike submitWannaBuy, this method reports a serialization failure to its callback.
			downloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
		}
	}

	@Override
	public void loadShareLink(Context context,String goodsNo, DefaultPresenterCallBack<ShareLinkBean> callback) {
		shareCallback= callback;
		ZJSJRequestParams params = new ZJSJRequestParams();
		params.put("tokenId",ZJSJApplication.getInstance().getTokenId());
		params.put("goodsNo",goodsNo);
		ShareLinkApi api = new ShareLinkApi(context,params,this);
		HttpManager.getInstance().send(api);
	}

	@Override
	public void loadCarList(Context context, String memberNo, DefaultPresenterCallBack<List<CarListBean.DataEntity>> callback) {
		carListCallback = callback;
		ZJSJRequestParams params = new ZJSJRequestParams();
		// The token is sent unchecked here as well.
		params.put("tokenId",ZJSJApplication.getInstance().getTokenId());
		params.put("memberNo",memberNo);
		CarListApi api = new CarListApi(context,params,this);
		HttpManager.getInstance().send(api);

	}
}
