/*
 * Reads and updates the logged-in user's profile over HTTP, caches the fetched profile and reports
 * results to presenter callbacks. getPersonalInfo and updatePersonalInfo each store their
 * callback, take the token from the application instance and send an API with this model as
 * listener. onSuccess routes by method name to handleMemberInfoResponse or handleUpdateResponse. A
 * fetched profile keeps the cached user's username, is saved through AccountUtils and passed on;
 * after a failed fetch the cached user is passed on following the error. An empty token on fetch
 * posts InvalidTokenIdEvent on the default EventBus instead of calling the callback.
 */
package com.torridex.ddop_buyer.mvp.model.personal;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetMemberInfoApi;
import com.torridex.ddop_buyer.api.UpdateMemberDataApi;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.domain.api_bean.GetMemberInfoBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.ParseUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息model
 */
public class PersonalInfoModel implements HttpListener, IPersonalInfoModel {
    /**
     * Set by getPersonalInfo; every use in the response paths is guarded by a null check.
     */
    private DefaultPresenterCallBack<UserBean> userInfoCallBack;
    /**
     * Raw typed; on success it receives the code string "000" as its value.
     */
    private DefaultPresenterCallBack updateCallBack;

    @Override
    public void getPersonalInfo(Context context, DefaultPresenterCallBack<UserBean> callBack) {
        this.userInfoCallBack = callBack;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId)) {
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            GetMemberInfoApi getMemberInfoApi = new GetMemberInfoApi(context, params, this);
            HttpManager.getInstance().send(getMemberInfoApi);
        } else {
            // No callback runs on this path; the missing token is signalled only by the posted
            // InvalidTokenIdEvent.
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }


    }

    @Override
    public void updatePersonalInfo(UserBean userBean, DefaultPresenterCallBack callBack) {
        this.updateCallBack = callBack;
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        // A null bean or an empty token sends nothing and leaves the callback uncalled.
        if (userBean != null && !TextUtils.isEmpty(tokenId)) {

            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId", tokenId);
            // Each empty text field is sent as the R.string.empty resource rather than left out,
            // so the request carries every text key; only iconUrl below is omitted when empty.
            if (!TextUtils.isEmpty(userBean.nickName)) {
                params.put("nickName", userBean.nickName);
            } else {
                params.put("nickName", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }

            if (!TextUtils.isEmpty(userBean.memberName)) {
                params.put("memberName", userBean.memberName);
            } else {
                params.put("memberName", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }

            // sex and the three region numbers are put as they are, without an emptiness check.
            params.put("sex", userBean.sex);

            if (!TextUtils.isEmpty(userBean.mobilePhone)) {
                params.put("mobilePhone", userBean.mobilePhone);
            } else {
                params.put("mobilePhone", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }


            if (!TextUtils.isEmpty(userBean.telephone)) {
                params.put("telephone", userBean.telephone);
            } else {
                params.put("telephone", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }

            if (!TextUtils.isEmpty(userBean.wechatNo)) {
                params.put("wechatNo", userBean.wechatNo);
            } else {
                params.put("wechatNo", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }


            params.put("provinceNo", userBean.provinceNo);
            params.put("cityNo", userBean.cityNo);
            params.put("countyNo", userBean.countyNo);


            if (!TextUtils.isEmpty(userBean.detailAddress)) {
                params.put("detailAddress", userBean.detailAddress);
            } else {
                params.put("detailAddress", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }

            if (!TextUtils.isEmpty(userBean.postalCode)) {
                params.put("postalCode", userBean.postalCode);
            } else {
                params.put("postalCode", ZJSJApplication.getInstance().getResources().getString(R.string.empty));
            }

            // Unlike the other text fields, an empty iconUrl leaves its key out of the request
            // entirely.
            if (!TextUtils.isEmpty(userBean.iconUrl)) {
                params.put("iconUrl", userBean.iconUrl);
            }

            UpdateMemberDataApi updateMemberDataApi = new UpdateMemberDataApi(params, this);
            HttpManager.getInstance().send(updateMemberDataApi);

        }

    }

    @Override
    public void onSuccess(String method, String response, int requestNum) {
        switch (method) {
            case "GetMemberInfoApi":
                handleMemberInfoResponse(response);

                break;
            case "UpdateMemberDataApi":
                handleUpdateResponse(response);
                break;
        }
    }

    @Override
    public void onFailure(String method, String error, int requestNum) {
        switch (method) {
            case "GetMemberInfoApi":
                if (userInfoCallBack != null) {
                    userInfoCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }

                break;
            case "UpdateMemberDataApi":
                if (updateCallBack != null) {
                    updateCallBack.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                }
                break;
        }
    }

    /**
     * 处理修改用户信息响应
     */
    private void handleUpdateResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            // TextUtils.equals also accepts a null code; "000" is the only success value.
            if (TextUtils.equals("000", code)) {
                updateCallBack.onSuccess(code);
            } else if (!TextUtils.isEmpty(code)) {
                String message = object.optString("errorMessage");
                updateCallBack.onError(code + message);
            } else {
                updateCallBack.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Here a JSON failure still informs the callback, with the parse_error string.
            updateCallBack.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
        }
    }

    /**
     * 处理用户详细信息响应
     */
    private void handleMemberInfoResponse(String response) {

        // A null result is handled below as a parse failure.
        GetMemberInfoBean mGetMemberInfoBean = ParseUtils.parseBean(response, GetMemberInfoBean.class);
        // Success is decided by isSuccess here, not by the raw code string used on the update
        // path.
        if (mGetMemberInfoBean != null && mGetMemberInfoBean.isSuccess) {
            // If the application holds no user bean, the fetched data is neither saved nor passed
            // on, and the callback is not called.
            if (ZJSJApplication.getInstance().getUserBean() != null) {
                String userName = ZJSJApplication.getInstance().getUserBean().getUsername();
                // The cached user's username overwrites the one in the fetched data before saving,
                // so the saved user keeps the cached username whatever the response held.
                mGetMemberInfoBean.data.setUsername(userName);
                AccountUtils.saveUser(mGetMemberInfoBean.data);

                if (userInfoCallBack != null) {
                    userInfoCallBack.onSuccess(mGetMemberInfoBean.data);
                }
            }
        } else {
            if (mGetMemberInfoBean != null) {

                if (userInfoCallBack != null) {
                    // onError gets the server code, then onSuccess gets the cached user, which may
                    // be null; presenters see both calls in that order.
                    userInfoCallBack.onError(mGetMemberInfoBean.code);
                    userInfoCallBack.onSuccess(ZJSJApplication.getInstance().getUserBean());
                }

            } else {
                if (userInfoCallBack != null) {
                    // The same pairing as above, but with the parse_error string, for a response
                    // that parseBean could not turn into a bean.
                    userInfoCallBack.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
                    userInfoCallBack.onSuccess(ZJSJApplication.getInstance().getUserBean());
                }
            }
        }

    }
}
