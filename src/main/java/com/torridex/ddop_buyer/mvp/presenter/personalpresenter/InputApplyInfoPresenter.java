/*
 * Backs the screen where a user fills in and submits a settlement application: it loads the
 * other-platform dictionary list and sends a first or repeat application. The view is fixed in the
 * constructor, and the Presenter attach and detach calls do nothing, so the instance works only
 * with that view. Each request names this presenter as its HttpListener, and onSuccess and
 * onFailure route the reply by the API name string, so those case labels must match the names the
 * API classes report.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ApplyAgainApi;
import com.torridex.ddop_buyer.api.ApplyFirstApi;
import com.torridex.ddop_buyer.api.GetDataDictListApi;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.personalview.IInputApplyInfoView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 输入申请入驻基本信息Presenter
 *
 */

public class InputApplyInfoPresenter implements HttpListener, IInputApplyInfoPresenter {

    /**
     * Final and set only by the constructor; every callback reports to it.
     */
    private final IInputApplyInfoView view;

    public InputApplyInfoPresenter(IInputApplyInfoView view) {
        this.view = view;
    }

    /**
     * The argument is ignored; the view from the constructor stays in use.
     */
    @Override
    public void attachView(IInputApplyInfoView view) {
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onSuccess(String apiName, String result, int resultCode) {
        switch (apiName) {
            case "GetDataDictListApi":
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.optString("code");
                    String errorMessage = response.optString("errorMessage");

                    // Code "000" means success, and the whole result is parsed again as
                    // DataDictListBean; for any other code the loading is hidden, and the error is
                    // shown unless the code is "004".
                    if ("000".equals(code)) {
                        view.hideLoading();
                        DataDictListBean dataDictListBean = GsonUtil.fromJson(result, DataDictListBean.class);
                        view.showDataDict(dataDictListBean);
                    } else {
                        view.hideLoading();
                        if (!"004".equals(code)) {
                            view.showError(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The first and repeat applications share one response handler. On success the
            // returned id is passed to showApplySubmitted.
            case "ApplyFirstApi":
            case "ApplyAgainApi":
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.optString("code");
                    String errorMessage = response.optString("errorMessage");
                    if ("000".equals(code)) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        String id = jsonObject.optString("id");

                        view.hideLoading();
                        view.showApplySubmitted(id);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String errorInfo, int resultCode) {
        // Both branches hide the loading and show the same network error text; other API names are
        // ignored.
        switch (apiName) {
            case "GetDataDictListApi":
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.net_error));
                break;
            case "ApplyFirstApi":
            case "ApplyAgainApi":
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.net_error));
                break;
            default:
                break;
        }
    }

    @Override
    public void getPlatformList() {
        // With no network no request is sent; the error and hideLoading go straight to the view.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
            zjsjRequestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            // The dictionary type "other_platform" selects which list the server returns; the
            // answer comes back to onSuccess under GetDataDictListApi.
            zjsjRequestParams.put("type", "other_platform");

            GetDataDictListApi getDataDictListApi = new GetDataDictListApi(zjsjRequestParams, this);
            HttpManager.getInstance().send(getDataDictListApi);
        }
    }

    @Override
    public void submitApply(String shareCode,
                            String trueName,
                            String phoneNumber,
                            String weixin,
                            String email,
                            String introducer,
                            String provinceName,
                            String cityName,
                            String areaName,
                            String detailedAddress,
                            String gender,
                            String contactMobile,
                            String idcardNumber,
                            String businessLicense,
                            List<String> images,
                            List<String> openingLicense,
                            String description,
                            String buyer,
                            String classify,
                            String code,
                            boolean isAgain) {

        // images must not be null, while openingLicense may be. At most the first two paths are
        // kept, joined by ";": ["a","b","c"] gives "a;b", ["a"] gives "a", and an empty list
        // leaves null so the key is omitted.
        String resultImages = null;
//        图片地址转化为，拼接字符串
        if (images.size() > 0) {
            if (images.size() > 1) {
                resultImages = images.get(0) + ";" + images.get(1);
            } else if (images.size() == 1) {
                resultImages = images.get(0);
            }
        }

//        执照照片地址转化成拼接字符串
        String resultOpenLicense = null;
        // Same joining rule as the identity images, with a null list also leaving the value null.
        if (openingLicense != null) {
            if (openingLicense.size() > 0) {
                if (openingLicense.size() > 1) {
                    resultOpenLicense = openingLicense.get(0) + ";" + openingLicense.get(1);
                } else if (openingLicense.size() == 1) {
                    resultOpenLicense = openingLicense.get(0);
                }
            }
        }

        ZJSJRequestParams zjsjRequestParams = new ZJSJRequestParams();
        zjsjRequestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        // The share code goes out as pushCode only on a first application with a non-empty code.
        if (!isAgain && !TextUtils.isEmpty(shareCode)) {
            zjsjRequestParams.put("pushCode", shareCode);
        }
        // These seven keys are always sent; the province, city and area arguments go out under the
        // provinceNo, cityNo and countyNo keys.
        zjsjRequestParams.put("memberName", trueName);
        zjsjRequestParams.put("mobilePhone", phoneNumber);
        zjsjRequestParams.put("sex", gender);
        zjsjRequestParams.put("provinceNo", provinceName);
        zjsjRequestParams.put("cityNo", cityName);
        zjsjRequestParams.put("countyNo", areaName);
        zjsjRequestParams.put("detailAddress", detailedAddress);
        // Each remaining field is added only when non-empty, so blank inputs are left out of the
        // request instead of being sent as empty values.
        if (!TextUtils.isEmpty(idcardNumber)) {
            zjsjRequestParams.put("identityNo", idcardNumber);
        }
        if (!TextUtils.isEmpty(resultImages)) {
            zjsjRequestParams.put("identityPicUrl", resultImages);
        }
        if (!TextUtils.isEmpty(contactMobile)) {
            zjsjRequestParams.put("telephone", contactMobile);
        }
        if (!TextUtils.isEmpty(businessLicense)) {
            zjsjRequestParams.put("businessLicenseNo", businessLicense);
        }
        if (!TextUtils.isEmpty(resultOpenLicense)) {
            zjsjRequestParams.put("businessLicenseUrl", resultOpenLicense);
        }
        if (!TextUtils.isEmpty(description)) {
            zjsjRequestParams.put("businessDesc", description);
        }
        if (!TextUtils.isEmpty(buyer)) {
            zjsjRequestParams.put("shopType", buyer);
        }
        if (!TextUtils.isEmpty(classify)) {
            zjsjRequestParams.put("shopName", classify);
        }
        if (!TextUtils.isEmpty(code)) {
            zjsjRequestParams.put("otherPlatform", code);
        }

        // isAgain picks the repeat or the first application endpoint; both replies are handled by
        // the shared case in onSuccess.
        if (isAgain) {
            ApplyAgainApi applyAgainApi = new ApplyAgainApi(zjsjRequestParams, this);
            HttpManager.getInstance().send(applyAgainApi);
        } else {
            ApplyFirstApi applyFirstApi = new ApplyFirstApi(zjsjRequestParams, this);
            HttpManager.getInstance().send(applyFirstApi);
        }
    }
}
