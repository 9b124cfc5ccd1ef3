/*
 * Fetches the merchant list page by page, serves the last cached first page, and adds or removes
 * merchant favorites. Each request method stores its callback in a field and sends an api object
 * with this instance as its HttpListener. onSuccess and onFailure route replies by api name back
 * to that field. The firstPageRequest flag links getMerchantList to parseMerchantList, so a page-1
 * reply is cached under the key that getCachedMerchantList reads. A reply counts as success only
 * when its code is "000", and network failures deliver the net_error string.
 */
package com.torridex.ddop_buyer.mvp.model.merchant;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.DelMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.GetMerchantListApi;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.domain.api_bean.GetMerchantListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.List;

public class MerchantModel implements HttpListener, IMerchantModel<Merchant> {
    /**
     * Each request kind has one callback. A newer call of the same kind replaces it before an
     * older reply lands, so that reply goes to the newer callback.
     */
    private DefaultPresenterCallBack<List<Merchant>> merchantListCallback;
    private DefaultPresenterCallBack addFavoriteCallback;
    private DefaultPresenterCallBack removeFavoriteCallback;
    /**
     * Set by a page-1 request and cleared when the next list reply is parsed. For example,
     * requesting pageNo 1 and then pageNo 2 caches only the first reply.
     */
    private boolean firstPageRequest;

    @Override
    public void onSuccess(String apiName, String response, int code) {
        switch (apiName) {
            case "GetMerchantListApi":
                parseMerchantList(response);
                break;
            case "AddMerchantFavoriteApi":
                ParseUtils.parseResponse(response, addFavoriteCallback);
                break;
            case "DelMerchantFavoriteApi":
                ParseUtils.parseResponse(response, removeFavoriteCallback);
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String response, int code) {
        switch (apiName) {
            case "GetMerchantListApi":
                merchantListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddMerchantFavoriteApi":
                addFavoriteCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "DelMerchantFavoriteApi":
                removeFavoriteCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void getMerchantList(Context context, int pageNo, int pageSize, String memberNo, String merchantNo, DefaultPresenterCallBack<List<Merchant>> presenterCallBack) {
        // The flag is never cleared here, so a later page request leaves a pending page-1 caching
        // in place.
        if (pageNo == 1) {
            firstPageRequest = true;
        }
        merchantListCallback = presenterCallBack;

        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Without a token no request is sent, and the callback gets the please_login string at
        // once.
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams requestParams = new ZJSJRequestParams();
            requestParams.put("tokenId", tokenId);
            // An empty memberNo or merchantNo is left out of the params rather than sent as an
            // empty value.
            if (!TextUtils.isEmpty(memberNo)) {
                requestParams.put("memberNo", memberNo);
            }
            if (!TextUtils.isEmpty(merchantNo)) {
                requestParams.put("merchantNo", merchantNo);
            }
            requestParams.put("pageNo", pageNo);
            requestParams.put("pageSize", pageSize);
            GetMerchantListApi getMerchantListApi = new GetMerchantListApi(context, requestParams, this);
            HttpManager.getInstance().send(getMerchantListApi);
        } else {
            merchantListCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void getCachedMerchantList(DefaultPresenterCallBack<List<Merchant>> presenterCallBack) {
        // This key must match the one parseMerchantList caches under, or this read finds nothing.
        String val = ZJSJApplication.getInstance().getACache().getAsString("/xb/merchant/getMerchantList");
        // A missing cache and a cached reply with a code other than "000" both report an empty
        // message.
        if (!TextUtils.isEmpty(val)) {
            GetMerchantListBean getMerchantListBean = ParseUtils.parseBean(val, GetMerchantListBean.class);
            if (getMerchantListBean != null && TextUtils.equals("000", getMerchantListBean.code)) {
                presenterCallBack.onSuccess(getMerchantListBean.data.list);
            } else {
                presenterCallBack.onError("");
            }
        } else {
            presenterCallBack.onError("");
        }
    }

    @Override
    public void addFavorite(Context context, Merchant merchant, DefaultPresenterCallBack presenterCallBack) {
        addFavoriteCallback = presenterCallBack;

        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        // merchant must not be null, and its merchantNo is the only merchant field sent.
        requestParams.put("merchantNo", merchant.merchantNo);
        AddMerchantFavoriteApi addMerchantFavoriteApi = new AddMerchantFavoriteApi(context, requestParams, this);
        HttpManager.getInstance().send(addMerchantFavoriteApi);
    }

    @Override
    public void removeFavorite(Context context, Merchant merchant, DefaultPresenterCallBack presenterCallBack) {
        // Mirrors addFavorite with the delete api. Its reply goes through the separate
        // removeFavoriteCallback, so an add and a remove can be pending at the same time.
        removeFavoriteCallback = presenterCallBack;

        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("merchantNo", merchant.merchantNo);
        DelMerchantFavoriteApi delMerchantFavoriteApi = new DelMerchantFavoriteApi(context, requestParams, this);
        HttpManager.getInstance().send(delMerchantFavoriteApi);
    }

    private void parseMerchantList(String response) {
        GetMerchantListBean getMerchantListBean = null;
        if (firstPageRequest) {
            // the first page is also written to the cache
            getMerchantListBean = ParseUtils.parseBean(response, GetMerchantListBean.class, true, "/xb/merchant/getMerchantList");
            firstPageRequest = false;
        } else {
            getMerchantListBean = ParseUtils.parseBean(response, GetMerchantListBean.class);
        }

        // There are three outcomes: code "000" delivers data.list, another code logs and delivers
        // the server's errorMessage, and an unparseable reply delivers the parse_error string.
        if (getMerchantListBean != null && TextUtils.equals("000", getMerchantListBean.code)) {
            merchantListCallback.onSuccess(getMerchantListBean.data.list);
        } else {
            if (getMerchantListBean != null) {
                LogUtil.log("error", getMerchantListBean.code + getMerchantListBean.errorMessage);
                merchantListCallback.onError(getMerchantListBean.errorMessage);
            } else {
                merchantListCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        }
    }
}
