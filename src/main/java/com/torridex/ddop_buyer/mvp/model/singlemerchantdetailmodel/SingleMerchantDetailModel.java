/*
 * Loads a merchant's goods pages, shop detail, category goods and fee info, and adds or removes
 * the merchant as a favourite, all through HttpManager with this class as the shared HttpListener.
 * Each request method first checks the application's token. With a token it builds parameters and
 * sends an Api object, and the presenter callback sits in a per-request field that onSuccess and
 * onFailure choose by tag. Server JSON with code "000" is success, other codes forward
 * errorMessage, and network failures report net_error. getLevelTip differs: it uses its own
 * anonymous listener and, without a token, posts InvalidTokenIdEvent instead of calling back.
 */
package com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.DelMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.GetCommodityGoodsApi;
import com.torridex.ddop_buyer.api.GetGoodsFeeInfoApi;
import com.torridex.ddop_buyer.api.GetGoodsListApi;
import com.torridex.ddop_buyer.api.GetMerchantShopDetailApi;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.domain.FeeInfoBean;
import com.torridex.ddop_buyer.domain.ShopData;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListApiBean;
import com.torridex.ddop_buyer.domain.api_bean.CategoryCommodityListBean;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.domain.api_bean.ShopDetailBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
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

public class SingleMerchantDetailModel implements HttpListener, ISingleMerchantDetailModel {

    /**
     * Starts at 0, as the interface documents; getGoodsList sends its own pageIndex argument
     * rather than this field.
     */
    private int pageIndex = 0;
    /**
     * Callback of the latest goods list request; handleGoodsList and the GetGoodsListApi failure
     * branch both use it.
     */
    private DefaultPresenterCallBack<List<CommodityBean>> presenterCallBack;
    private String categoryName;
    private String categoryCode;
    /**
     * Page data from the last successful goods list response. It is replaced on each success and
     * kept unchanged on errors, so it is null until the first success.
     */
    private CategoryCommodityListBean categoryCommodityList;
    /**
     * Shared by the add and remove favourite requests, because both tags are handled identically.
     */
    private DefaultPresenterCallBack favoriteCallBack;
    /**
     * Callback for shop detail; it is set only after a request has actually been sent.
     */
    private DefaultPresenterCallBack<ShopData> detailCallBack;
    private DefaultPresenterCallBack<FeeInfoBean.FeeInfoData> feeInfoDateCallBack;
    private DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>> commodityGoodsCallBack;

    @Override
    public void onSuccess(String tag, String response, int httpStatusCode) {
        // Shop detail, commodity goods, favourite and fee info responses follow one pattern. A
        // null response makes no callback, and a JSONException is printed with no callback. Code
        // "000" parses the body with Gson and passes its data on. Any other code passes the
        // server's errorMessage, which optString turns into an empty string when the key is
        // absent.
        JSONObject jsonObject = null;
        // Tags not listed here are ignored.
        switch (tag) {

            case "GetGoodsListApi":
                handleGoodsList(response);
                break;
            case "GetMerchantShopDetailApi":
                if (response != null) {
                    try {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        if ("000".equals(code)) {
                            ShopDetailBean shopDetailBean = GsonUtil.fromJson(response, ShopDetailBean.class);
                            detailCallBack.onSuccess(shopDetailBean.data);
                        } else {
                            detailCallBack.onError(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "GetCommodityGoodsApi":
                try {
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        if ("000".equals(code)) {
                            CommodityGoodsBean commodityGoodsBean = GsonUtil.fromJson(response, CommodityGoodsBean.class);
                            commodityGoodsCallBack.onSuccess(commodityGoodsBean.getData());
                        } else {
                            commodityGoodsCallBack.onError(errorMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddMerchantFavoriteApi":
            case "DelMerchantFavoriteApi":
                try {
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        if ("000".equals(code)) {
                            // Success hands back the code string itself, "000", since no body data
                            // is read for favourites.
                            favoriteCallBack.onSuccess(code);
                        } else {
                            favoriteCallBack.onError(errorMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "GetGoodsFeeInfoApi":
                try {
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        if ("000".equals(code)) {
                            FeeInfoBean feeInfoBean = GsonUtil.fromJson(response, FeeInfoBean.class);
                            feeInfoDateCallBack.onSuccess(feeInfoBean.data);
                        } else {
                            feeInfoDateCallBack.onError(errorMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String tag, String errorMessage, int httpStatusCode) {
        // Each tag maps to its own callback, but the message is always the localized net_error
        // string; errorMessage and httpStatusCode are not used.
        switch (tag) {


            case "GetGoodsListApi":
                presenterCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;

            case "GetMerchantShopDetailApi":
                detailCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "GetCommodityGoodsApi":
                commodityGoodsCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddMerchantFavoriteApi":
            case "DelMerchantFavoriteApi":
                favoriteCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "GetGoodsFeeInfoApi":
                feeInfoDateCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    /**
     * Parses through ParseUtils rather than JSONObject. On success it caches the page in
     * categoryCommodityList and passes its goodslist on. A parsed failure reports code and
     * errorMessage joined with no separator, for example code 101 with message busy gives
     * "101busy", and a null message appears as the text null. A null bean reports parse_error.
     */
    private void handleGoodsList(String response) {
        CategoryCommodityListApiBean apiBean = ParseUtils.parseBean(response, CategoryCommodityListApiBean.class);
        if (apiBean != null && apiBean.isSuccess) {
            CategoryCommodityListBean listData = apiBean.data;
            categoryCommodityList = apiBean.data;
            presenterCallBack.onSuccess(listData.goodslist);

        } else {
            if (apiBean != null) {
                presenterCallBack.onError(apiBean.code + apiBean.errorMessage);
            } else {
                presenterCallBack.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        }
    }

    @Override
    public void getGoodsList(Context context, int pageIndex, int pageSize, String merchantNo, String afterValueStr, String pageType, DefaultPresenterCallBack<List<CommodityBean>> callBack) {
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("pageNo", pageIndex);
            params.put("pageSize", pageSize);
            if (!TextUtils.isEmpty(merchantNo)) {
                params.put("merchantNo", merchantNo);
            }
            if (!TextUtils.isEmpty(afterValueStr)) {
                params.put("structureNo", afterValueStr);
            }
            if (!TextUtils.isEmpty(pageType)) {
                params.put("rangeFlag", pageType);
            }
            GetGoodsListApi getCommodityListApi = new GetGoodsListApi(context, params, this);
            HttpManager.getInstance().send(getCommodityListApi);
            presenterCallBack = callBack;
        } else {
            if (callBack != null) {
                callBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
            }
        }

    }

    @Override
    public void getMerchantShopDetail(Context context, String merchantNo, DefaultPresenterCallBack<ShopData> callBack) {
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        ZJSJRequestParams params = null;
        if (!TextUtils.isEmpty(tokenId)) {
            params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("merchantNo", merchantNo);
            GetMerchantShopDetailApi getMerchantShopDetailApi = new GetMerchantShopDetailApi(context, params, this);
            HttpManager.getInstance().send(getMerchantShopDetailApi);
            detailCallBack = callBack;
        } else {
            callBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }

    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getCategoryCode() {
        return categoryCode;
    }

    @Override
    public CategoryCommodityListBean getCategoryCommodityList() {
        return categoryCommodityList;
    }


    @Override
    public void getLevelTip(Context context, String goodsNo, String mType, final DefaultPresenterCallBack<AuthorityBean> callBack) {
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("goodsNo", goodsNo);
            params.put("authType", mType);
            HttpListener httpListener = new HttpListener() {
                @Override
                public void onSuccess(String apiName, String response, int httpStatusCode) {
                    // An empty or null response counts as success with null data. With code "000"
                    // but a null bean from GsonUtil, no callback is made; a JSONException is
                    // printed, also with no callback.
                    if (TextUtils.isEmpty(response)) {
                        callBack.onSuccess(null);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if ("000".equals(code)) {
                                LeveTipBean bean = GsonUtil.fromJson(response, LeveTipBean.class);
                                if (bean != null) {
                                    callBack.onSuccess(bean.data);
                                }

                            } else {
                                String errorMessage = jsonObject.optString("errorMessage");
                                callBack.onError(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                // Failures of this request report net_error through the captured callback.
                @Override
                public void onFailure(String apiName, String errorMessage, int httpStatusCode) {
                    callBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }
            };
            LevelTipApi levelTipApi = new LevelTipApi(context, params, httpListener);
            HttpManager.getInstance().send(levelTipApi);
        } else {
            // Without a token this request posts an InvalidTokenIdEvent on the default EventBus
            // and does not call the callback.
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }
    }


    @Override
    public void setMerchantFavorite(String merchantNo, boolean notFavorite, DefaultPresenterCallBack defaultPresenterCallBack) {
        // Stored before the token check so that the please_login error also goes through
        // favoriteCallBack.
        this.favoriteCallBack = defaultPresenterCallBack;
        if (!TextUtils.isEmpty(ZJSJApplication.getInstance().getTokenId())) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("merchantNo", merchantNo);
            if (notFavorite) {//如果未收藏
                //则加入收藏
                AddMerchantFavoriteApi addMerchantFavoriteApi = new AddMerchantFavoriteApi(params, this);
                HttpManager.getInstance().send(addMerchantFavoriteApi);
            } else {
                //移除收藏
                DelMerchantFavoriteApi delMerchantFavoriteApi = new DelMerchantFavoriteApi(params, this);
                HttpManager.getInstance().send(delMerchantFavoriteApi);
            }
        } else {
            favoriteCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void getGoodsFeeInfo(String merchantNo,DefaultPresenterCallBack<FeeInfoBean.FeeInfoData> callBack) {
        // Same order as setMerchantFavorite: the field is set first, and a missing token reports
        // please_login through it.
        feeInfoDateCallBack=callBack;
        if (!TextUtils.isEmpty(ZJSJApplication.getInstance().getTokenId())) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("merchantNo", merchantNo);
            GetGoodsFeeInfoApi getGoodsFeeInfoApi = new GetGoodsFeeInfoApi(params, this);
            // The response returns under the GetGoodsFeeInfoApi tag and reaches
            // feeInfoDateCallBack with FeeInfoBean.data.
            HttpManager.getInstance().send(getGoodsFeeInfoApi);
        } else {
            feeInfoDateCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }

    }

    @Override
    public void getCommodityGoods(Context context, String structureNo, DefaultPresenterCallBack defaultPresenterCallBack) {
        commodityGoodsCallBack=defaultPresenterCallBack;
        if (!TextUtils.isEmpty(ZJSJApplication.getInstance().getTokenId())) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            params.put("merchantNo", structureNo);
            params.put("queryType", "1");
            GetCommodityGoodsApi getCommodityGoods = new GetCommodityGoodsApi(context, params, this);
            HttpManager.getInstance().send(getCommodityGoods);
        } else {
            commodityGoodsCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }

    }

}
