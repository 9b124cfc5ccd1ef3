/*
 * Sends merchant search and favorite add or remove requests through HttpManager and turns their
 * responses into presenter callbacks. Each request method stores its callback in a field, then
 * passes this object as the HttpListener, so onSuccess and onFailure pick the stored callback by
 * the API name they receive. A later call of the same kind replaces the stored callback, so a
 * response goes to whichever callback was stored last. Search responses are parsed here into
 * MerchantResult objects, while favorite responses are handed to ParseUtils.
 */
package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.DelMerchantFavoriteApi;
import com.torridex.ddop_buyer.api.MerchantSearchResultApi;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.merchant.IMerchantModel;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantResultModel implements HttpListener, IMerchantModel<MerchantResult> {

    /**
     * onSuccess and onFailure compare the apiName they receive against these three names, and any
     * other name is ignored.
     */
    static final String API_GETMERCHANT_LIST = "MerchantSearchResultApi";
    private static final String API_ADD_FAVORITE = "AddMerchantFavoriteApi";
    private static final String API_DEL_FAVORITE = "DelMerchantFavoriteApi";
    private DefaultPresenterCallBack favoriteAddCallback;
    private DefaultPresenterCallBack favoriteDelCallback;
    /**
     * Shared by getMerchantList and searchMerchantsWithLabel, since both send the same search API.
     */
    private DefaultPresenterCallBack<List<MerchantResult>> searchCallback;

    @Override
    public void getMerchantList(Context context, int pageNo, int pageSize, String keyword, String categoryNo, DefaultPresenterCallBack<List<MerchantResult>> callBack) {
        searchCallback = callBack;
        final String tokenId = ZJSJApplication.getInstance().getTokenId();
        // Without a token no request is sent, and the callback gets the please_login text through
        // onError at once, inside this call.
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            //关键字
            if (!TextUtils.isEmpty(keyword)) {
                // Empty keyword, category and label values are left out of the request entirely
                // rather than sent as empty strings.
                params.put("queryParam", keyword);
            }
            if (!TextUtils.isEmpty(categoryNo)) {
                params.put("categoryNo", categoryNo);
            }

            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            MerchantSearchResultApi api = new MerchantSearchResultApi(context, params, this);
            HttpManager.getInstance().send(api);
        } else {
            searchCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));

        }
    }
    /**
     * Same flow as getMerchantList, with labelName added as a further optional filter;
     * SearchResultMerchantPresenter uses this variant.
     */
    public void searchMerchantsWithLabel(Context context, int pageNo, int pageSize, String keyword, String categoryNo, String labelName, DefaultPresenterCallBack<List<MerchantResult>> callBack) {
        searchCallback = callBack;
        final String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            //关键字
            if (!TextUtils.isEmpty(keyword)) {
                params.put("queryParam", keyword);
            }
            if (!TextUtils.isEmpty(categoryNo)) {
                params.put("categoryNo", categoryNo);
            }
            if (!TextUtils.isEmpty(labelName)) {
                params.put("labelName", labelName);
            }

            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            MerchantSearchResultApi api = new MerchantSearchResultApi(context, params, this);
            HttpManager.getInstance().send(api);
        } else {
            searchCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));

        }
    }

    /**
     * Empty body: the callback is never invoked, so a caller gets no result from it.
     */
    @Override
    public void getCachedMerchantList(DefaultPresenterCallBack<List<MerchantResult>> callBack) {

    }

    @Override
    public void addFavorite(Context context, MerchantResult iMerchant, DefaultPresenterCallBack callBack) {
        this.favoriteAddCallback = callBack;
        ZJSJRequestParams params = new ZJSJRequestParams();
        // The token is put as returned, with no login check like the one in the search methods,
        // and the merchant number comes from the passed result.
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("merchantNo", iMerchant.merchantNo);
        AddMerchantFavoriteApi api = new AddMerchantFavoriteApi(context, params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void removeFavorite(Context context, MerchantResult iMerchant, DefaultPresenterCallBack callBack) {
        this.favoriteDelCallback = callBack;
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        params.put("merchantNo", iMerchant.merchantNo);
        DelMerchantFavoriteApi api = new DelMerchantFavoriteApi(context, params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void onSuccess(String apiName, String responseString, int code) {
        // Routes the response to the list parser or to the matching stored favorite callback, and
        // the default case does nothing.
        switch (apiName) {
            case API_GETMERCHANT_LIST:
                parseMerchantList(responseString);
                break;
            case API_ADD_FAVORITE:
                ParseUtils.parseResponse(responseString, favoriteAddCallback);
                break;
            case API_DEL_FAVORITE:
                ParseUtils.parseResponse(responseString, favoriteDelCallback);
                break;
            default:
        }
    }

    @Override
    public void onFailure(String apiName, String responseString, int code) {
        // Failures are reported with the generic network-error text.
        switch (apiName) {
            case API_GETMERCHANT_LIST:
                searchCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case API_ADD_FAVORITE:
                favoriteAddCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case API_DEL_FAVORITE:
                favoriteDelCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    /**
     * Builds the list in order from data.list. Any JSONException, whether from a missing data or
     * list key or a missing field on one item, ends parsing, but items already added are still
     * passed to onSuccess, so a malformed body yields a partial or empty list instead of an error.
     * For example, if the third item lacks merchantNo, the callback gets the first two.
     */
    private void parseMerchantList(String responseString) {
        List<MerchantResult> merchantResults = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(responseString);
            JSONObject jsonObj = dataObj.getJSONObject("data");
            JSONArray jsonArray = jsonObj.getJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MerchantResult merchant = new MerchantResult();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    merchant.isFavorite = obj.getString("isFavorite");
                    merchant.categoryName = obj.getString("categoryName");
                    // The JSON key labelName is stored in the lebelName field.
                    merchant.lebelName = obj.getString("labelName");
                    merchant.goodsNum= obj.getString("goodsNum");
                    merchant.pictureUrl = obj.getString("pictureUrl");
                    merchant.stallNo = obj.getString("stallNo");
                    merchant.merchantName = obj.getString("merchantName");
                    merchant.merchantNo = obj.getString("merchantNo");
                    merchantResults.add(merchant);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // searchCallback is null only if no search has been started on this instance.
        if (searchCallback != null) {
            searchCallback.onSuccess(merchantResults);
        }
    }

}
