/*
 * Sends two logged-in requests, one for pay-to-download details and one that creates a
 * virtual-goods order, and passes the answers back to presenter callbacks. Each request method
 * stores its callback in a field, builds a ZJSJRequestParams starting with the tokenId, and gives
 * HttpManager an Api object that has this model as its listener. Answers come back through
 * onSuccess and onFailure, whose switch picks the stored callback by the Api name. So a request
 * must be made before its reply is handled, and each field keeps only the latest callback for its
 * request type.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddVirtualOrderApi;
import com.torridex.ddop_buyer.api.PayDownloadApi;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayToDownloadModel implements HttpListener,IPayToDownloadModel {

    /**
     * Holds the callback of the most recent loadDownloadInfo call. A second call before the first
     * reply arrives replaces it, so both replies reach the newer caller.
     */
    private DefaultPresenterCallBack<PayDownloadBean.DownloadData> payDownloadCallback;
    private DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> virtualOrderCallback;

    /**
     * Reads the body first with JSONObject only for code and errorMessage, and deserializes the
     * full bean with Gson only when code is "000". Any other code reaches onError with the
     * server's message; that includes a missing code, because optString yields "". A body that is
     * not valid JSON is only printed, and neither callback runs.
     */
    @Override
    public void onSuccess(String method, String result, int biz) {
        // Api names not listed here fall through with no effect.
        switch (method) {
            case "PayDownloadApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errMsg = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        PayDownloadBean bean = GsonUtil.fromJson(result, PayDownloadBean.class);
                        payDownloadCallback.onSuccess(bean.data);
                    } else {
                        payDownloadCallback.onError(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "AddVirtualOrderApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errMsg = object.optString("errorMessage");
                    if ("000".equals(code)) {
                        AddVirtualOrderBean bean = GsonUtil.fromJson(result, AddVirtualOrderBean.class);
                        virtualOrderCallback.onSuccess(bean.data);
                    } else {
                        virtualOrderCallback.onError(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Ignores the response text and gives the matching callback the localized net_error string.
     */
    @Override
    public void onFailure(String method, String result, int biz) {
        switch (method) {
            case "PayDownloadApi":
                payDownloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "AddVirtualOrderApi":
                virtualOrderCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void loadDownloadInfo(Context context, String uuid, String memberNo, DefaultPresenterCallBack<PayDownloadBean.DownloadData> callback) {
        this.payDownloadCallback = callback;
        // An empty or null token means nobody is logged in, so the callback fails at once with
        // please_login and no request is sent.
        if(TextUtils.isEmpty(uuid)) {
            payDownloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        } else {
            ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
            zjsjRequestParams.put("tokenId", uuid);
            zjsjRequestParams.put("memberNo", memberNo);
            PayDownloadApi api = new PayDownloadApi(context, zjsjRequestParams, this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void addVirtualOrder(Context context,String uuid, int piece, String goodsNo,
                                  String skuNo, int serveType, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback) {
        // Uses the same login check as loadDownloadInfo. piece and serveType are put as ints, and
        // serveType is sent under the key serviceType.
        this.virtualOrderCallback = callback;
        if(TextUtils.isEmpty(uuid)) {
            virtualOrderCallback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        } else {
            ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
            zjsjRequestParams.put("tokenId", uuid);
            zjsjRequestParams.put("piece", piece);
            zjsjRequestParams.put("goodsNo", goodsNo);
            zjsjRequestParams.put("skuNo", skuNo);
            zjsjRequestParams.put("serviceType", serveType);
            AddVirtualOrderApi api = new AddVirtualOrderApi(context, zjsjRequestParams, this);
            HttpManager.getInstance().send(api);
        }
    }

}
