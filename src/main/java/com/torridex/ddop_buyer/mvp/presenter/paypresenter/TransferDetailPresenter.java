/*
 * Drives the transfer-detail screen: fetching one transfer record by its audit number, cancelling
 * it and loading the upgrade-grade list. Each request method checks connectivity and reads the
 * session token from ZJSJApplication. It then builds ZJSJRequestParams and sends an API object
 * through HttpManager with this presenter as the listener. onSuccess dispatches on the API name
 * and treats a "code" of "000" as success. It then parses the full body with GsonUtil into the
 * matching bean and passes its data to the view. All three calls share one listener, so a reply is
 * told apart only by its API name.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.DeleteCreditTransferApi;
import com.torridex.ddop_buyer.api.GetUpgradeListApi;
import com.torridex.ddop_buyer.api.TransferDetailApi;
import com.torridex.ddop_buyer.domain.GetUpgradeListBean;
import com.torridex.ddop_buyer.domain.TransferDetailBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.payview.ITransferDetailView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferDetailPresenter implements HttpListener,ITransferDetailPresenter  {

    private final ITransferDetailView view;

    public TransferDetailPresenter(ITransferDetailView view){
        this.view = view;
    }

    @Override
    public void onSuccess(String mapiName, String result, int statusCode) {
        // The case labels must match the names the API classes report to HttpManager; a reply
        // whose name matches none of them is dropped without any view call.
        switch (mapiName){
            case "TransferDetailApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");

                    // The body is parsed twice: JSONObject reads only code and errorMessage, and
                    // on success GsonUtil maps the same text into TransferDetailBean, whose data
                    // reaches the view before loading is hidden.
                    if ("000".equals(code)){

                        TransferDetailBean transferDetailBean = GsonUtil.fromJson(result,TransferDetailBean.class);
                        view.showTransferDetail(transferDetailBean.data);
                        view.hideLoading();
                    }else {
                        view.showError(errorMessage);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case "DeleteCreditTransferApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    // Deletion succeeds on the same "000" code; the view receives the code string
                    // itself rather than any payload.
                    if ("000".equals(code)){
                        view.showTransferDeleted(code);
                        view.hideLoading();
                    }else {
                        view.showError(errorMessage);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case "GetUpgradeListApi":
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    // The grade list is shown without calling hideLoading, unlike the other two
                    // success paths.
                    if ("000".equals(code)){
                        GetUpgradeListBean getUpgradeListBean = GsonUtil.fromJson(result,GetUpgradeListBean.class);
                        view.showTransferGrades(getUpgradeListBean.data);
                    }else {
                        view.showError(errorMessage);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Every network failure maps to the same net_error string, whichever of the three requests
     * failed and whatever its status code.
     */
    @Override
    public void onFailure(String mapiName, String error, int statusCode) {
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void loadDetail(String source) {
        // When the device is offline, no request is built; the fixed network message is shown and
        // loading is hidden.
        boolean result = NetWorkUtil.isNetworkAvailable();
        if (!result){
            view.showError("请检查网络连接");
            view.hideLoading();
        }else {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            // TextUtils.isEmpty covers both null and empty tokens; without a token the user is
            // asked to log in and nothing is sent.
            if (!TextUtils.isEmpty(tokenId)){
                ZJSJRequestParams params = new ZJSJRequestParams();
                params.put("tokenId",tokenId);
                // The caller's source string is sent under the key auditNo.
                params.put("auditNo",source);
                TransferDetailApi api = new TransferDetailApi(params,this);
                HttpManager.getInstance().send(api);
            }else {
                view.showError(ZJSJApplication.getInstance().getString(R.string.please_login));
            }
        }
    }

    @Override
    public void cancelTransfer(String source) {
        // Same connectivity and token checks as loadDetail; only the API class differs, so the
        // reply arrives under the name DeleteCreditTransferApi.
        boolean result = NetWorkUtil.isNetworkAvailable();
        if (!result){
            view.showError("请检查网络连接");
            view.hideLoading();
        }else {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            if (!TextUtils.isEmpty(tokenId)){
                ZJSJRequestParams params = new ZJSJRequestParams();
                params.put("tokenId",tokenId);
                params.put("auditNo",source);
                DeleteCreditTransferApi api = new DeleteCreditTransferApi(params,this);
                HttpManager.getInstance().send(api);
            }else {
                view.showError(ZJSJApplication.getInstance().getString(R.string.please_login));
            }
        }
    }

    @Override
    public void loadGradeList() {
        boolean result = NetWorkUtil.isNetworkAvailable();
        if (!result){
            view.showError("请检查网络连接");
            view.hideLoading();
        }else {
            // Unlike the other two requests, the token is put into the params without an emptiness
            // check.
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId",tokenId);
            GetUpgradeListApi api = new GetUpgradeListApi(params,this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void attachView(ITransferDetailView view) {

    }
}
