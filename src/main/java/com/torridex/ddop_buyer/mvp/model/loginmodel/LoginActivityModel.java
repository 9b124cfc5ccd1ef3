/*
 * Sends login and user-info requests through HttpManager and turns the replies into presenter
 * callbacks. Each public method builds request params, sends an api object with this instance as
 * its HttpListener, and stores the caller's callback in a field. onSuccess and onFailure then
 * route the reply by api name to that field. A body whose code is "000" is parsed with Gson and
 * delivered, any other code delivers its errorMessage, and a transport failure delivers the
 * net_error string.
 */
package com.torridex.ddop_buyer.mvp.model.loginmodel;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetUserInfoApi;
import com.torridex.ddop_buyer.api.LoginApi;
import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityModel implements HttpListener, ILoginActivityModel {
    /**
     * These hold the latest callback for each request kind. A second call of the same kind before
     * the first answer arrives replaces the callback, so both answers reach the newer one.
     */
    private DefaultPresenterCallBack<LoginBean.LoginData> loginCallback;
    private DefaultPresenterCallBack<UserInfoBean> userInfoCallback;

    @Override
    public void onSuccess(String apiName, String response, int code) {
        // Routes by the name the api object reports. A name matching neither case is ignored, and
        // so is a null response.
        switch (apiName) {
            case "LoginApi":
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        // For example, {"code":"000",...} delivers LoginBean.data, while
                        // {"code":"101","errorMessage":"bad"} delivers onError("bad"). optString
                        // yields an empty string for a missing field.
                        if ("000".equals(status)) {
                            LoginBean bean = GsonUtil.fromJson(response, LoginBean.class);
                            loginCallback.onSuccess(bean.data);
                        } else {
                            loginCallback.onError(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "GetUserInfo":
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("code");
                        String errorMessage = jsonObject.optString("errorMessage");
                        if ("000".equals(status)) {
                            // Uses the same code check as login, but delivers the whole
                            // UserInfoBean rather than an inner data field.
                            UserInfoBean userInfoBean = GsonUtil.fromJson(response, UserInfoBean.class);
                            userInfoCallback.onSuccess(userInfoBean);
                        } else {
                            userInfoCallback.onError(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String apiName, String response, int code) {
        switch (apiName) {
            case "LoginApi":
                // The null check keeps a failure reported before any login call from throwing.
                if (loginCallback != null) {
                    loginCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }
                break;
            case "GetUserInfo":
                // a failed user info request is reported to the user info callback
                if (userInfoCallback != null) {
                    userInfoCallback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }
                break;
        }
    }

    @Override
    public void login(String userName, String pwd, DefaultPresenterCallBack<LoginBean.LoginData> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("memberAccount", userName);
        // The request carries only EncryptUtil's MD5 of the password, computed with UTF-8, never
        // the plain text.
        requestParams.put("passwd", EncryptUtil.md5(pwd, "utf-8"));
        LoginApi loginApi = new LoginApi(requestParams, this);
        HttpManager.getInstance().send(loginApi);
        loginCallback = presenterCallBack;
    }

    @Override
    public void getUserInfo(String tokenId, String memberNo, DefaultPresenterCallBack<UserInfoBean> presenterCallBack) {
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", tokenId);
        requestParams.put("memberNo", memberNo);
        GetUserInfoApi getUserInfoApi = new GetUserInfoApi(requestParams, this);
        HttpManager.getInstance().send(getUserInfoApi);
        userInfoCallback = presenterCallBack;
    }
}
