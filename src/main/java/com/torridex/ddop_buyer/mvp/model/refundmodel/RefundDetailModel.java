/*
 * Fetches refund details and cancels refunds over HTTP, acting as its own HttpListener. Each
 * public method checks the application's login token, saves the presenter callback in a field,
 * builds the request parameters and sends an Api object through HttpManager. The answer later
 * arrives at onSuccess or onFailure, which pick the saved callback by the tag string, and those
 * tags match the names of the request classes sent here. One field holds each kind of callback, so
 * a second call of the same kind replaces the callback, and a response still pending then goes to
 * the newer one.
 */
package com.torridex.ddop_buyer.mvp.model.refundmodel;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.RefundCancelApi;
import com.torridex.ddop_buyer.api.RefundDetailApi;
import com.torridex.ddop_buyer.domain.RefundDetailBean;
import com.torridex.ddop_buyer.domain.api_bean.RefundDetailApiBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;

public class RefundDetailModel implements HttpListener, IRefundDetailModel {
    /**
     * Callback of the latest getRefundDetail call; it is replaced only when a token exists and a
     * request is actually sent.
     */
    private DefaultPresenterCallBack<RefundDetailBean> detailCallBack;
    private DefaultPresenterCallBack cancelCallBack;

    @Override
    public void onSuccess(String tag, String response, int httpStatusCode) {
        switch (tag) {
            case "RefundCancelApi":
                // 解析后台返回数据，转发到P层
                ParseUtils.parseResponse(response, cancelCallBack);
                break;
            case "RefundDetailApi":
                handleRefundDetail(response);
                break;
        }
    }


    @Override
    public void onFailure(String tag, String errorMessage, int httpStatusCode) {
        // Network failures of both requests report the same localized net_error string; the
        // listener's errorMessage and status code are not passed on.
        switch (tag) {
            case "RefundCancelApi":
                cancelCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "RefundDetailApi":
                // 网络出错，转发到P层
                detailCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    /**
     * Maps a detail response to one of three outcomes. A parsed bean with isSuccess true gives
     * onSuccess(data). A parsed bean that is not successful gives the
     * refund_status_has_bean_changed message whatever the server said. A null bean gives
     * parse_error.
     */
    private void handleRefundDetail(String response) {
        RefundDetailApiBean apiBean = ParseUtils.parseBean(response, RefundDetailApiBean.class);
        if (apiBean != null && apiBean.isSuccess) {
            detailCallBack.onSuccess(apiBean.data);
        } else {
            if (apiBean != null) {
                String errorMessage = ZJSJApplication.getInstance().getString(R.string.refund_status_has_bean_changed);
                detailCallBack.onError(errorMessage);
            } else {
                detailCallBack.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        }
    }

    @Override
    public void getRefundDetail(Context context, String orderCode, DefaultPresenterCallBack<RefundDetailBean> presenterCallBack) {
        String token = ZJSJApplication.getInstance().getTokenId();
        // Without a token no request is sent and detailCallBack keeps its previous value; the
        // given callback receives please_login directly.
        if (!TextUtils.isEmpty(token)) {
            this.detailCallBack = presenterCallBack;
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", token);
            params.put("orderCode", orderCode);
            RefundDetailApi refundDetailApi = null;
            if (refundDetailApi == null) {
                refundDetailApi = new RefundDetailApi(context, params, this);
            }
            HttpManager.getInstance().send(refundDetailApi);
        } else {
            presenterCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }

    @Override
    public void cancelRefund(Context context, String refundNo, DefaultPresenterCallBack presenterCallBack) {
        String token = ZJSJApplication.getInstance().getTokenId();
        // Same token gate as getRefundDetail; the refund number goes out as refundNo next to
        // tokenId, and cancelCallBack is replaced only on this path.
        if (!TextUtils.isEmpty(token)) {
            this.cancelCallBack = presenterCallBack;
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", token);
            params.put("refundNo", refundNo);
            RefundCancelApi refundCancelApi = null;
            if (refundCancelApi == null) {
                refundCancelApi = new RefundCancelApi(context, params, this);
            }
            HttpManager.getInstance().send(refundCancelApi);
        } else {
            presenterCallBack.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }
    }
}
