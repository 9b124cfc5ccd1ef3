/*
 * Requests shipment tracking for a carrier code and tracking number and shows the result on the
 * view. queryExpress checks the network and the application's token, then sends a QueryExpressApi
 * through HttpManager with this presenter as its listener. HttpManager reports back by request
 * name through onSuccess or onFailure. A reply with code "000" is mapped whole onto
 * ExpressQueryBean.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.QueryExpressApi;
import com.torridex.ddop_buyer.domain.ExpressQueryBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.commodity.IExpressQueryActivityView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import org.json.JSONObject;

/**
 * 物流信息查询Presenter
 */
public class ExpressQueryActivityPresenter implements HttpListener, IExpressQueryActivityPresenter {
    private final IExpressQueryActivityView view;
    private static final String TAG = ExpressQueryActivityPresenter.class.getSimpleName();

    public ExpressQueryActivityPresenter(IExpressQueryActivityView view) {
        this.view = view;
    }

    @Override
    public void attachView(IExpressQueryActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void queryExpress(String shipperCode, String logisticCode) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showErrorView();
        } else {
            // Without a token nothing is sent, and the view only gets the please_login message.
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            if (!TextUtils.isEmpty(tokenId)) {
                ZJSJRequestParams params = new ZJSJRequestParams();
                params.put("tokenId", tokenId);
                params.put("shipperCode",shipperCode);
                params.put("logisticCode",logisticCode);
                QueryExpressApi queryExpressApi = new QueryExpressApi(params, this);
                HttpManager.getInstance().send(queryExpressApi);
            } else {
                view.showError(view.getContext().getString(R.string.please_login));
            }
        }
    }

    @Override
    public void onSuccess(String name, String response, int statusCode) {
        // Replies are dispatched by request name, and names other than QueryExpressApi are
        // ignored.
        switch (name) {
            case "QueryExpressApi":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a reply with no code
                    // takes the error branch, possibly with an empty message.
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // The response is parsed twice: once above to read the code, then by Gson
                        // into the bean.
                        ExpressQueryBean expressQueryBean = GsonUtil.fromJson(response, ExpressQueryBean.class);
                        view.showExpressInfo(expressQueryBean);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError("解析异常...");
                    view.hideLoading();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String name, String desc, int statusCode) {
        // A transport failure shows the error view and the net_error string; desc and statusCode
        // are not shown.
        switch (name) {
            case "QueryExpressApi":
                view.hideLoading();
                view.showErrorView();
                view.showError(view.getContext().getString(R.string.net_error));
                break;
        }

    }
}
