/*
 * Backs a registration step for users without a key code. submitApply builds one request from the
 * applicant's personal, address and shop details, then sends it to VerifyPushedCodeApi or
 * AddApplyInfoApi depending on joinType. loadDataDict fetches the "other_platform" dictionary.
 * Both submit APIs share one reply path in onSuccess, which on code "000" reports "000" through
 * showSubmitResult. Code "004" hides loading without an error, and network failures show the
 * net_error string taken from the view's context. Every request carries the register token from
 * the application.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.AddApplyInfoApi;
import com.torridex.ddop_buyer.api.GetDataDictListApi;
import com.torridex.ddop_buyer.api.VerifyPushedCodeApi;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeSecondView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class NoValidateCodeSecondActivityPresenter implements HttpListener, INoValidateCodeSecondActivityPresenter {
    private INoValidateCodeSecondView view;

    public NoValidateCodeSecondActivityPresenter(INoValidateCodeSecondView view) {
        this.view = view;
    }

    @Override
    public void attachView(INoValidateCodeSecondView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }


    @Override
    public void onSuccess(String apiName, String jsonStr, int errorCode) {
        JSONObject obj;
        switch (apiName) {
            // The two submit APIs share one branch, so showSubmitResult gets the same "000"
            // whichever one answered.
            case "AddApplyInfoApi":
            case "VerifyPushedCodeApi":
                try {
                    obj = new JSONObject(jsonStr);
                    String s = obj.optString("code");
                    String errorMessage = obj.optString("errorMessage");
                    if ("000".equals(s)) {
                        view.hideLoading();
                        view.showSubmitResult("000");
                    } else {
                        view.hideLoading();
                        if (!"004".equals(s)) {
                            view.showError(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "GetDataDictListApi":
                try {
                    obj = new JSONObject(jsonStr);
                    String s = obj.optString("code");
                    String errorMessage = obj.optString("errorMessage");
                    if ("000".equals(s)) {
                        view.hideLoading();
                        DataDictListBean bean1 = GsonUtil.fromJson(jsonStr, DataDictListBean.class);
                        view.showDataDict(bean1);
                    } else {
                        view.hideLoading();
                        if (!"004".equals(s)) {
                            view.showError(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }


    }

    @Override
    public void onFailure(String apiName, String message, int errorCode) {
        // API names outside these three cases are ignored.
        switch (apiName) {
            case "AddApplyInfoApi":
                view.hideLoading();
                 // The error text comes from the view's context, not from the application instance
                 // used by the other presenters.
                 view.showError(view.getContext().getString(R.string.net_error));
                break;
            case "GetDataDictListApi":
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.net_error));
                break;
            case "VerifyPushedCodeApi":
                view.hideLoading();
                view.showError(view.getContext().getString(R.string.net_error));
                break;
        }

    }

    @Override
    public void submitApply(String keyCode, String memberName, String mobilePhone,
                            String reserved1, String reserved2, String reserved3,
                            String provinceNo, String cityNo, String countyNo, String detailAddress, String sex,
                            String telephone, String identityNo, String businessLicenseNo,
                            List<String> identityPics, List<String> businessLicenseUrls,
                            String businessDesc, String shopType, String shopName, String otherPlatform, String joinType) {
        String identityPicUrl;
        String businessLicenseUrl = null;
        // The condition reduces to a size above 1, and only the first two pictures are joined with
        // ";". So ["a","b","c"] gives "a;b", one picture gives "a" and none gives null.
        // identityPics must be non-null, because size is called on it directly.
        if (identityPics.size() > 0 && identityPics.size() > 1) {
            identityPicUrl = identityPics.get(0) + ";" + identityPics.get(1);
        } else if (identityPics.size() == 0) {
            identityPicUrl = null;
        } else {
            identityPicUrl = identityPics.get(0);
        }
        // A null businessLicenseUrls list is allowed and leaves businessLicenseUrl null, so it is
        // not sent below. Otherwise the list is joined the same way as the identity pictures.
        if (businessLicenseUrls != null) {
            if (businessLicenseUrls.size() > 0 && businessLicenseUrls.size() > 1) {
                businessLicenseUrl = businessLicenseUrls.get(0) + ";" + businessLicenseUrls.get(1);
            } else if (businessLicenseUrls.size() == 0) {
                businessLicenseUrl = null;
            } else {
                businessLicenseUrl = businessLicenseUrls.get(0);
            }
        }
        ZJSJRequestParams params = new ZJSJRequestParams();
        // These fields are always put, even when empty. identityPicUrl may be null here when no
        // picture was given.
        params.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        params.put("memberName", memberName);
        params.put("mobilePhone", mobilePhone);
        params.put("provinceNo", provinceNo);
        params.put("cityNo", cityNo);
        params.put("countyNo", countyNo);
        params.put("detailAddress", detailAddress);
        params.put("sex", sex);
        params.put("identityNo", identityNo);
        params.put("identityPicUrl", identityPicUrl);
        if (!TextUtils.isEmpty(telephone)) {
            params.put("telephone", telephone);
        }
        if (!TextUtils.isEmpty(businessLicenseNo)) {
            params.put("businessLicenseNo", businessLicenseNo);
        }
        if (!TextUtils.isEmpty(businessLicenseUrl)) {
            params.put("businessLicenseUrl", businessLicenseUrl);
        }
        if (!TextUtils.isEmpty(businessDesc)) {
            params.put("businessDesc", businessDesc);
        }
        // shopType is always sent, unlike the other shop fields, which are left out when empty.
        params.put("shopType", shopType);
        if (!TextUtils.isEmpty(shopName)) {
            params.put("shopName", shopName);
        }
        if (!TextUtils.isEmpty(otherPlatform)) {
            params.put("otherPlatform", otherPlatform);
        }
        // A non-empty joinType other than "5" adds joinType, omits keyCode and goes to
        // AddApplyInfoApi; for example, "2" sends joinType=2 there. joinType "5" or an empty
        // joinType sends keyCode to VerifyPushedCodeApi instead.
        if (!TextUtils.isEmpty(joinType)) {
            if ("5".equals(joinType)) {
                params.put("keyCode", keyCode);
                VerifyPushedCodeApi api = new VerifyPushedCodeApi(params, this);
                HttpManager.getInstance().send(api);
            } else {
                params.put("joinType", joinType);
                AddApplyInfoApi api = new AddApplyInfoApi(params, this);
                HttpManager.getInstance().send(api);
            }
        } else {
            params.put("keyCode", keyCode);
            VerifyPushedCodeApi api = new VerifyPushedCodeApi(params, this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void uploadFile(String fileName, String type, File file) {

    }

    @Override
    public void loadDataDict() {
        // Checks connectivity before building the request. When offline, no request is sent, and
        // the view gets a fixed message instead of the net_error resource.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
        } else {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
            params.put("type", "other_platform");
            GetDataDictListApi api = new GetDataDictListApi(params, this);
            HttpManager.getInstance().send(api);
        }

    }


}
