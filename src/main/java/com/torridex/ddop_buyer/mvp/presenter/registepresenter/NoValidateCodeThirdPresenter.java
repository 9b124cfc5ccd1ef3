/*
 * Loads a registration application for display. loadApplyInfo shows loading and picks
 * GetApplyInfoApi or GetApplyExtInfoApi from the audit status. onSuccess parses either reply into
 * ApplyInfoBean and passes its data to showApplyInfo. Failures hide loading and show the net_error
 * string.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetApplyExtInfoApi;
import com.torridex.ddop_buyer.api.GetApplyInfoApi;
import com.torridex.ddop_buyer.domain.api_bean.ApplyInfoBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.INoValidateCodeThirdActivityView;
import com.torridex.ddop_buyer.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoValidateCodeThirdPresenter implements HttpListener, INoValidateCodeThirdPresenter {
    private final INoValidateCodeThirdActivityView view;

    public NoValidateCodeThirdPresenter(INoValidateCodeThirdActivityView view) {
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


        JSONObject obj;
        switch (apiName) {
            case "GetApplyInfoApi":
            case "GetApplyExtInfoApi":
                // A null body is skipped, and a malformed one only prints its stack trace.
                if (jsonStr != null) {

                    try {
                        obj = new JSONObject(jsonStr);
                        String s = obj.optString("code");
                        String errorMessage = obj.optString("errorMessage");
                        // On "000" the data goes to showApplyInfo, with no hideLoading call in
                        // this branch. Any other code, including "004", shows errorMessage.
                        if ("000".equals(s)) {
                            ApplyInfoBean bean = GsonUtil.fromJson(jsonStr, ApplyInfoBean.class);
                            view.showApplyInfo(bean.data);

                        } else {
                            view.hideLoading();
                            view.showError(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;

        }


    }

    @Override
    public void onFailure(String apiName, String message, int errorCode) {
        // Loading is hidden for every API name, before the switch picks the error message.
        view.hideLoading();
        switch (apiName) {
            case "GetApplyInfoApi":
            case "GetApplyExtInfoApi":
                view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));

                break;
        }
    }

    @Override
    public void loadApplyInfo(String tokenId, int audit_status, String id) {
        view.showLoading();
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", tokenId);
        // Status 1 sends only the token to GetApplyInfoApi. Status 2 adds the id when it is
        // non-empty and calls GetApplyExtInfoApi. Any other status sends no request.
        if (1 == audit_status) {
            GetApplyInfoApi api = new GetApplyInfoApi(params, this);
            HttpManager.getInstance().send(api);
        } else if (2 == audit_status) {
            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }
            GetApplyExtInfoApi api = new GetApplyExtInfoApi(params, this);
            HttpManager.getInstance().send(api);
        }
    }
}
