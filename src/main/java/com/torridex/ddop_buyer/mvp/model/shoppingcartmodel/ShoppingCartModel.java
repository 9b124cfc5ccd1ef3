/*
 * Sends cart list, cart check and order submission requests through HttpManager with itself as
 * HttpListener, storing each presenter callback in its own field before sending. Responses come
 * back to onSuccess, which switches on the tag string, reads the JSON code and treats "000" as
 * success; other codes forward the server's errorMessage. An exception while parsing is caught and
 * printed, and then that response produces no callback. No token check is made here: a null
 * tokenId or memberNo is simply left out of the parameters.
 */
package com.torridex.ddop_buyer.mvp.model.shoppingcartmodel;

import com.torridex.ddop_buyer.api.CarListApi;
import com.torridex.ddop_buyer.api.CheckCarListApi;
import com.torridex.ddop_buyer.api.SubmitOrderApi;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.CheckCarListResultBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartModel implements HttpListener, IShoppingCartModel {

    private DefaultPresenterCallBack<List<CarListBean.DataEntity>> carListCallBack;
    /**
     * Callback of the most recent submitOrder call; a later call replaces it, so a response still
     * pending goes to the newer callback.
     */
    DefaultPresenterCallBack<String> submitOrderCallBack;
    private DefaultPresenterCallBack<List<CheckCarListResultBean.DataEntity>> checkCarListCallBack;

    @Override
    public void onSuccess(String tag, String response, int httpStatusCode) {
        try {
            JSONObject jsonObject = null;
            switch (tag) {
                case "CarListApi":
                    // When the response is null, no callback is made for this request.
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        // Only for code "000" is the body parsed again with Gson into CarListBean
                        // and its data list passed on; otherwise errorMessage is forwarded, or an
                        // empty string if the key is absent.
                        if ("000".equals(code)) {
                            CarListBean carListBean = GsonUtil.fromJson(response, CarListBean.class);
                            carListCallBack.onSuccess(carListBean.getData());
                        } else {
                            String errorMessage = jsonObject.optString("errorMessage");
                            carListCallBack.onError(errorMessage);
                        }
                    }
                    break;
                case "CheckCarListApi":
                    if (response != null) {
                        CheckCarListResultBean checkCarListResultBean = GsonUtil.fromJson(response, CheckCarListResultBean.class);
                        if ("000".equals(checkCarListResultBean.getCode())) {
                            List<CheckCarListResultBean.DataEntity> data = checkCarListResultBean.getData();
                            List<CheckCarListResultBean.DataEntity> result = new ArrayList<>();
                            // Keeps only entries whose isSatisfy is "1"; for example, three
                            // entries marked "1", "0", "1" yield a two-entry list. If none match,
                            // onSuccess still fires with an empty list.
                            for (CheckCarListResultBean.DataEntity entity : data) {
                                if ("1".equals(entity.getIsSatisfy())) {
                                    result.add(entity);
                                }
                            }
                            checkCarListCallBack.onSuccess(result);
                        } else {
                            checkCarListCallBack.onError(checkCarListResultBean.getErrorMessage());
                        }
                    }
                    break;
                case "SubmitOrderApi":
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        if ("000".equals(code)) {
                            // On success the presenter receives the whole raw response string, not
                            // a parsed bean.
                            submitOrderCallBack.onSuccess(response);
                        } else {
                            submitOrderCallBack.onError(jsonObject.optString("errorMessage"));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, String errorMessage, int httpStatusCode) {
        // Each failure sends an empty string to the matching callback; the listener's errorMessage
        // and status code are not forwarded.
        try {
            switch (tag) {
                case "CarListApi":
                    carListCallBack.onError("");
                    break;
                case "CheckCarListApi":
                    checkCarListCallBack.onError("");
                    break;
                case "SubmitOrderApi":
                    submitOrderCallBack.onError("");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getCarList(String tokenId, String memberNo, DefaultPresenterCallBack<List<CarListBean.DataEntity>> presenterCallBack) {
        // Stored before sending so that onSuccess or onFailure can find it by the CarListApi tag.
        carListCallBack = presenterCallBack;
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (memberNo != null) {
            params.put("memberNo", memberNo);
        }
        CarListApi carListApi = new CarListApi(params, this);
        HttpManager.getInstance().send(carListApi);
    }

    @Override
    public void submitOrder(String tokenId, String memberNo, JSONArray jsonArray, DefaultPresenterCallBack<String> presenterCallBack) {
        submitOrderCallBack = presenterCallBack;
        ZJSJRequestParams params = new ZJSJRequestParams();
        // Each argument is added only when non-null, so a missing value leaves that parameter out
        // of the request instead of sending it empty.
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (memberNo != null) {
            params.put("memberNo", memberNo);
        }
        if (jsonArray != null) {
            params.put("cartkeyList", jsonArray);
        }
        SubmitOrderApi submitOrderApi = new SubmitOrderApi(params, this);
        HttpManager.getInstance().send(submitOrderApi);
    }

    @Override
    public void checkCarList(String tokenId, JSONArray cartCountList, DefaultPresenterCallBack<List<CheckCarListResultBean.DataEntity>> carListCallBack1) {
        // The interface names this argument jsonArray; it is sent under cartCountList, and the
        // filtered CheckCarListApi result reaches carListCallBack1.
        checkCarListCallBack = carListCallBack1;
        ZJSJRequestParams params = new ZJSJRequestParams();
        if (tokenId != null) {
            params.put("tokenId", tokenId);
        }
        if (cartCountList != null) {
            params.put("cartCountList", cartCountList);
        }
        CheckCarListApi checkCarListApi = new CheckCarListApi(params, this);
        HttpManager.getInstance().send(checkCarListApi);
    }

}
