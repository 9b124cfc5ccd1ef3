/*
 * Requests a page of goods and the authority tip for one goods item, giving each request its own
 * anonymous listener so the callback is captured per call instead of kept in a field.
 * loadGoodsPage builds the request from whichever filters are non-null, and its listener runs
 * parseGoodsGroups to split the reply into five lists by each item's day number. queryAuthority
 * sends only when the application holds a non-empty token; otherwise it posts an
 * InvalidTokenIdEvent and never calls the callback.
 */
package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetGoodsListApi;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.GoodsBean;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ICommodityPagerModel}.
 */
public class CommodityPagerModel implements ICommodityPagerModel {

    /**
     * Null tokenId, merchantNo, structureNo and listOrder are left out of the request, while
     * pageNo and pageSize are always sent; listOrder is sent under the name rangeFlag.
     */
    @Override
    public void loadGoodsPage(String tokenId, int pageNo, int pageSize, String merchantNo, String structureNo,
                              String listOrder, final DefaultPresenterCallBack<List<List<GoodsBean.DataEntity.GoodslistEntity>>> callback) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        if (merchantNo != null) {
            params.put("merchantNo", merchantNo);
        }
        if (structureNo != null) {
            params.put("structureNo", structureNo);
        }
        if (listOrder != null) {
            params.put("rangeFlag", listOrder);
        }
        GetGoodsListApi goodsListApi = new GetGoodsListApi(params, new HttpListener() {
            @Override
            public void onSuccess(String requestUrl, String response, int statusCode) {
                // A null response calls neither onSuccess nor onError.
                if (response != null) {
                    try {
                        // The try also wraps callback.onSuccess, so an exception thrown by the
                        // callback itself is also reported back through onError as a parse error.
                        List<List<GoodsBean.DataEntity.GoodslistEntity>> data = parseGoodsGroups(response);
                        callback.onSuccess(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, String response, int statusCode) {
                // Transport failures report the network-error string whatever the status code.
                callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
            }

        });
        HttpManager.getInstance().send(goodsListApi);
    }

    @Override
    public void queryAuthority(String goodsNo, String authType, final DefaultPresenterCallBack<AuthorityBean> callback) {
        // The token comes from the application, not from the caller.
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("goodsNo", goodsNo);
            params.put("authType", authType);
            LevelTipApi levelTipApi = new LevelTipApi(params, new HttpListener() {
                @Override
                public void onSuccess(String requestUrl, String response, int statusCode) {
                    // An empty body counts as success with no authority data, so the callback
                    // receives null.
                    if (TextUtils.isEmpty(response)) {
                        callback.onSuccess(null);
                    } else {
                        try {
                            // The code is read from a plain JSONObject first, so a failure reply
                            // can report its errorMessage without being parsed as LeveTipBean.
                            JSONObject json = new JSONObject(response);
                            if ("000".equals(json.optString("code"))) {
                                LeveTipBean tipBean = GsonUtil.fromJson(response, LeveTipBean.class);
                                // If Gson yields null here, neither onSuccess nor onError is
                                // called.
                                if (tipBean != null) {
                                    callback.onSuccess(tipBean.data);
                                }
                            } else {
                                callback.onError(json.optString("errorMessage"));
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object lands here and reports the
                            // parse-error string.
                            e.printStackTrace();
                            callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                        }

                    }
                }

                @Override
                public void onFailure(String requestUrl, String response, int statusCode) {
                    callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }
            });
            HttpManager.getInstance().send(levelTipApi);
        } else {
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }
    }

    /**
     * Split the data with different dayNum to 5 groups.
     */
    final List<List<GoodsBean.DataEntity.GoodslistEntity>> parseGoodsGroups(String response) {
        // Groups come out in a fixed order: day number "0", "3", "5", "7", then every other value.
        // Empty groups stay in, so the outer list always has five entries; day numbers "3", "0",
        // "9", "3" give [0], [3, 3], [], [], [9].
        List<List<GoodsBean.DataEntity.GoodslistEntity>> data = new ArrayList<>();
        GoodsBean bean = GsonUtil.fromJson(response, GoodsBean.class);
        List<GoodsBean.DataEntity.GoodslistEntity> totalList = bean.getData().getGoodslist();
        List<GoodsBean.DataEntity.GoodslistEntity> zeroTagList = new ArrayList<>();
        List<GoodsBean.DataEntity.GoodslistEntity> threeTagList = new ArrayList<>();
        List<GoodsBean.DataEntity.GoodslistEntity> fiveTagList = new ArrayList<>();
        List<GoodsBean.DataEntity.GoodslistEntity> sevenTagList = new ArrayList<>();
        List<GoodsBean.DataEntity.GoodslistEntity> otherTagList = new ArrayList<>();
        // Within each group, items keep the relative order they had in the reply.
        for (GoodsBean.DataEntity.GoodslistEntity goodslistEntity : totalList) {
            // A String switch throws NullPointerException on a null dayNum, which the catch in
            // loadGoodsPage turns into the parse-error string.
            switch (goodslistEntity.getDayNum()) {
                case "0":
                    zeroTagList.add(goodslistEntity);
                    break;
                case "3":
                    threeTagList.add(goodslistEntity);
                    break;
                case "5":
                    fiveTagList.add(goodslistEntity);
                    break;
                case "7":
                    sevenTagList.add(goodslistEntity);
                    break;
                default:
                    otherTagList.add(goodslistEntity);
                    break;
            }
        }
        data.add(zeroTagList);
        data.add(threeTagList);
        data.add(fiveTagList);
        data.add(sevenTagList);
        data.add(otherTagList);
        return data;
    }
}
