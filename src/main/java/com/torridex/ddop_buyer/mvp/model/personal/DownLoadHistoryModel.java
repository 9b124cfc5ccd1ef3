/*
 * Requests pages of picture download history for a given token and delivers the parsed data to a
 * presenter callback. queryDownLoadHistory saves the callback and either sends a
 * PicDownloadHistoryApi with this model as listener or reports please_login at once when the token
 * is empty. The HTTP layer then calls onSuccess or onFailure with the method name, which routes
 * the result to the saved callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.PicDownloadHistoryApi;
import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载历史
 */
public class DownLoadHistoryModel implements HttpListener, IDownLoadHistoryModel {
    /**
     * Overwritten on each query, so only the latest caller hears about any response.
     */
    private DefaultPresenterCallBack<PicDownloadsHistoryBean.DownLoadData> downLoadCallBack;

    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
            case "PicDownloadHistoryApi":
                PicDownloadsHistoryBean picDownloadsHistoryBean;
                try {
                    // Invalid JSON is only logged in the catch below, and the callback gets
                    // nothing.
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    // Example: code "000" passes PicDownloadsHistoryBean.data on, while code "500"
                    // with errorMessage "busy" calls onError("busy").
                    if ("000".equals(code)) {
                        picDownloadsHistoryBean = GsonUtil.fromJson(response, PicDownloadsHistoryBean.class);
                        downLoadCallBack.onSuccess(picDownloadsHistoryBean.data);
                    } else {
                        downLoadCallBack.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String method, String error, int requestNum) {
        switch (method) {
            case "PicDownloadHistoryApi":
                // Any transport failure maps to the generic net_error string; the error text from
                // the HTTP layer is not passed on.
                downLoadCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }


    @Override
    public void queryDownLoadHistory(String tokenId, int pageNo, int pageSize, DefaultPresenterCallBack<PicDownloadsHistoryBean.DownLoadData> callBack) {
        this.downLoadCallBack = callBack;
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            PicDownloadHistoryApi picDownloadHistoryApi = new PicDownloadHistoryApi(params, this);
            HttpManager.getInstance().send(picDownloadHistoryApi);
        } else {
            downLoadCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
