/*
 * Fetches one page of system notices for the signed-in buyer and delivers the notice list data to
 * a presenter callback. querySystemNews stores the callback and either sends a
 * getNoticeStationListApi request with itself as listener or, when the token is empty, answers
 * please_login at once. The reply returns through onSuccess or onFailure, matched by the api name
 * string. A later call replaces the stored callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.getNoticeStationListApi;
import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNewsModel implements HttpListener, ISystemNewsModel {
    private DefaultPresenterCallBack<NoticeStationListBean.NoticeListDatas> noticeListCallback;
    @Override
    public void onSuccess(String apiName, String result, int id) {
        switch (apiName){
            case "getNoticeStationListApi":
                // Code "000" triggers a second, Gson parse of the body and passes its data on. Any
                // other code, a missing one included, sends errorMessage. A body that is not a
                // JSON object is only printed, and the callback is never called.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)){
                        NoticeStationListBean noticeStationListBean = GsonUtil.fromJson(result, NoticeStationListBean.class);
                        noticeListCallback.onSuccess(noticeStationListBean.data);
                    }else{
                        noticeListCallback.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String result, int id) {
        switch (apiName){
            case "getNoticeStationListApi":
                // A transport failure is reported with the fixed net_error string.
                noticeListCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void querySystemNews(String token_id, int pageNo, int pageSize,
                                DefaultPresenterCallBack<NoticeStationListBean.NoticeListDatas> callback) {
        noticeListCallback = callback;
        if (!TextUtils.isEmpty(token_id)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", token_id);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            getNoticeStationListApi getNoticeStationListApi = new getNoticeStationListApi(params,this);
            HttpManager.getInstance().send(getNoticeStationListApi);
        }else {
            noticeListCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
