/*
 * Backs a registration step where the user already has a key code. It sends four kinds of
 * requests: key-code validation, user info, a data dictionary and the receiver address list, each
 * with this presenter as listener. onSuccess and onFailure switch on the API name to route each
 * reply to the view. A reply counts as success only when its code is "000", and in most cases code
 * "004" hides loading without showing an error. Three of the requests carry the register token
 * from the application, while loadUserInfo uses the token it is given. attachView and detachView
 * do nothing, so the view given to the constructor is used for the object's whole life.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetDataDictListApi;
import com.torridex.ddop_buyer.api.GetUserInfoApi;
import com.torridex.ddop_buyer.api.ReceiverAddressListApi;
import com.torridex.ddop_buyer.api.ValidateRegisterKeyCodeApi;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.domain.api_bean.GetMemberInfoBean;
import com.torridex.ddop_buyer.domain.api_bean.ReceiverAddressBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IHaveValidateCodeSecondView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveValidateCodeSecondPresenter implements HttpListener, IHaveValidateCodeSecondPresenter {
    private final IHaveValidateCodeSecondView view;

    public HaveValidateCodeSecondPresenter(IHaveValidateCodeSecondView view) {
        this.view = view;
    }

    @Override
    public void attachView(MvpView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onSuccess(String apiName, String jsonStr, int errorCode) {
        AddressBean addressBeen;
        JSONObject obj;

        // API names that match no case are ignored.
        switch (apiName){
            case "ReceiverAddressListApi":
                try {
                    obj = new JSONObject(jsonStr);
                    String s = obj.optString("code");
                    String errorMessage = obj.optString("errorMessage");
                    if ("000".equals(s)) {
                        // The body is parsed twice: first as a JSONObject to read the code, then
                        // with Gson into ReceiverAddressBean, whose data list is scanned below.
                        ReceiverAddressBean bean = GsonUtil.fromJson(jsonStr, ReceiverAddressBean.class);
                        List<AddressBean> addressList = (List) bean.data;
                        if (bean.data.size() > 0){
                            // Only the first address whose defaultFlag is "0" is shown. If none
                            // matches, showAddress is not called and loading is hidden.
                            for (AddressBean addressBean : addressList) {
                                if ("0".equals(addressBean.defaultFlag)) {
                                   view.showAddress(addressBean);
                                    view.hideLoading();
                                    return;
                                }


                            }
                            view.hideLoading();
                        }else {
                            // With an empty list the view gets a null address. Loading is
                            // hidden here.
                            addressBeen =null;
                            view.showAddress(addressBeen);
                            view.hideLoading();
                        }

                    }else {
                        view.hideLoading();
                        // A failure code shows the server's errorMessage. Unlike the other cases,
                        // "004" is not exempted here.
                        view.showError(errorMessage);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                break;
            case "ValidateRegisterKeyCodeApi":
                // An empty body is skipped with no view call at all.
                if (!TextUtils.isEmpty(jsonStr)){
                    try {
                        obj = new JSONObject(jsonStr);
                        String s = obj.optString("code");
                        String errorMessage = obj.optString("errorMessage");
                        if ("000".equals(s)){
                            // Success goes through showKeyCodeVerified, with "000" as the argument.
                            view.showKeyCodeVerified(s);
                            view.hideLoading();

                        }else {
                            // "004" hides loading without an error message, and any other failure
                            // code shows errorMessage.
                            if (!"004".equals(s)) {
                                view.showError(errorMessage);
                            }
                            view.hideLoading();
                        }
                    } catch (JSONException e) {
                        view.hideLoading();
                        e.printStackTrace();
                    }


            }
                break;
            case "GetUserInfo":

                try {
                    obj = new JSONObject(jsonStr);
                    String s = obj.optString("code");
                    String errorMessage = obj.optString("errorMessage");
                    if ("000".equals(s)){
                        // Parsed with ParseUtils rather than GsonUtil. Only the data part reaches
                        // showUser, and hideLoading is not called on this branch.
                        GetMemberInfoBean bean = ParseUtils.parseBean(jsonStr, GetMemberInfoBean.class);
                        view.showUser(bean.data);

                    }else {
                        view.hideLoading();
                        if (!"004".equals(s)){
                            view.showError(errorMessage);
                        }
                    }
                } catch (JSONException e) {
                    view.hideLoading();
                    e.printStackTrace();
                }
                break;
            case "GetDataDictListApi":
                try {
                    obj = new JSONObject(jsonStr);
                    String s = obj.optString("code");
                    String errorMessage = obj.optString("errorMessage");
                    if ("000".equals(s)){
                        view.hideLoading();
                        DataDictListBean bean = GsonUtil.fromJson(jsonStr, DataDictListBean.class);
                        view.showDataDict(bean);
                    }else {
                        view.hideLoading();
                        if (!"004".equals(s)) {
                            view.showError(errorMessage);
                        }

                    }
                } catch (Exception e) {
                    // The catch takes any Exception, so a Gson failure while building
                    // DataDictListBean also hides loading.
                    view.hideLoading();
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onFailure(String apiName, String message, int errorCode) {
        // Each of the four known APIs hides loading and shows the generic network-error string.
        // Other names are ignored.
        switch (apiName) {
            case "ValidateRegisterKeyCodeApi":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "GetUserInfo":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));

                break;
            case "GetDataDictListApi":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            case "ReceiverAddressListApi":
                view.hideLoading();
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    @Override
    public void validateKeyCode(String keyCode1, String mobilePhone1, String shopType1, String businessLicenseUrl1, String shopName1, String businessLicenseNo1, String otherPlatform1) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        // tokenId, keyCode and mobilePhone are always sent. The shop and license fields below are
        // sent only when non-empty, so empty values are left out of the request.
        params.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        params.put("keyCode", keyCode1);
        params.put("mobilePhone", mobilePhone1);

        if (!TextUtils.isEmpty(shopType1)) {
            params.put("shopType", shopType1);
        }
        if (!TextUtils.isEmpty(businessLicenseUrl1)) {
            params.put("businessLicenseUrl", businessLicenseUrl1);
        }
        if (!TextUtils.isEmpty(shopName1)) {
            params.put("shopName", shopName1);
        }
        if (!TextUtils.isEmpty(businessLicenseNo1)) {
            params.put("businessLicenseNo", businessLicenseNo1);
        }
        if (!TextUtils.isEmpty(otherPlatform1)) {
            params.put("otherPlatform", otherPlatform1);
        }
        // The reply comes back to this presenter's onSuccess or onFailure, because it is passed as
        // the listener.
        ValidateRegisterKeyCodeApi api = new ValidateRegisterKeyCodeApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void loadUserInfo(String tokenId) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        // Uses the caller's token, not the register token used by the other requests.
        params.put("tokenId", tokenId);
        GetUserInfoApi api = new GetUserInfoApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void loadDataDict() {
        ZJSJRequestParams params = new ZJSJRequestParams();
        // Sends the register token with a fixed dictionary type. On success, the parsed
        // DataDictListBean goes to showDataDict.
        params.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        params.put("type", "other_platform");
        GetDataDictListApi api = new GetDataDictListApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void loadAddress() {
        ZJSJRequestParams params1 = new ZJSJRequestParams();
        // Only the register token is sent. onSuccess then picks the address whose defaultFlag is
        // "0".
        params1.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        ReceiverAddressListApi api1 = new ReceiverAddressListApi(params1, this);
        HttpManager.getInstance().send(api1);
    }


}
