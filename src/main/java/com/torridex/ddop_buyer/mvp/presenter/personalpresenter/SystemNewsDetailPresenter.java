/*
 * Drives a system notice detail screen: it marks a notice as read and loads extra application info
 * for it. Each request carries the app token and is sent through `HttpManager` with this object as
 * listener. Responses come back to `onSuccess` or `onFailure` keyed by a tag string. Success is a
 * JSON `code` of "000"; any other code shows the response's `errorMessage`. The view is fixed by
 * the constructor, and `attachView` and `detachView` do nothing.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetApplyExtInfoApi;
import com.torridex.ddop_buyer.api.UpdateNoticeStatusApi;
import com.torridex.ddop_buyer.domain.api_bean.ApplyInfoBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsDetail;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNewsDetailPresenter implements HttpListener, ISystemNewsDetailPresenter {

    /**
     * Set once in the constructor; `attachView` does not replace it.
     */
    private final ISystemNewsDetail view;

    public SystemNewsDetailPresenter(ISystemNewsDetail view) {
        this.view = view;
    }

    @Override
    public void attachView(ISystemNewsDetail view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onSuccess(String tag, String result, int statusCode) {
        // A tag matching neither case is ignored.
        switch (tag) {
            case "UpdateNoticeStatusApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    // "000" is the only code treated as success; `optString` gives an empty string
                    // when `code` is absent, which falls to the error branch.
                    if ("000".equals(code)) {
                        // The code itself is passed to showNoticeRead, and loading is not hidden on
                        // this path.
                        view.showNoticeRead(code);
                    } else {
                        // Loading is hidden before the server's message is shown.
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only prints a stack trace; the view gets no
                    // error and loading is not hidden.
                    e.printStackTrace();
                }
                break;
            case "GetApplyExtInfoApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // The whole body is parsed a second time with Gson into `ApplyInfoBean`,
                        // and only its `data` part reaches the view; loading is not hidden here
                        // either.
                        ApplyInfoBean applyInfoBean = GsonUtil.fromJson(result, ApplyInfoBean.class);
                        view.showApplyInfo(applyInfoBean.data);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String tag, String result, int statusCode) {
        // Both requests show the same localized network error string whatever the status code.
        switch (tag) {
            case "UpdateNoticeStatusApi":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "GetApplyExtInfoApi":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void markNoticeRead(String id) {
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", tokenId);
        params.put("id", id);
        // Passing `this` as the listener routes the reply into `onSuccess` or `onFailure` of this
        // presenter.
        UpdateNoticeStatusApi httpApi = new UpdateNoticeStatusApi(params, this);
        HttpManager.getInstance().send(httpApi);
    }

    @Override
    public void loadApplyInfo(String id) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        // `id` is sent only when non-empty, while `tokenId` is always sent.
        if (!TextUtils.isEmpty(id))
            params.put("id", id);
        GetApplyExtInfoApi httpApi = new GetApplyExtInfoApi(params, this);
        HttpManager.getInstance().send(httpApi);
    }
}
