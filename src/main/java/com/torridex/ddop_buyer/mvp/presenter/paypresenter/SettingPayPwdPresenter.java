/*
 * Checks a new payment password locally, sends it to the server through SettingPayPwdApi and
 * passes the reply back to the view. setPayPassword validates the text, shows loading and sends
 * the request with this presenter as the HttpListener. HttpManager then calls onSuccess or
 * onFailure. Both paths hide loading and report either success or an error message. The view is
 * fixed at construction, so attachView and detachView change nothing.
 */
package com.torridex.ddop_buyer.mvp.presenter.paypresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.SettingPayPwdApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.payview.ISettingPayPwdView;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class SettingPayPwdPresenter  implements  HttpListener,ISettingPayPwdPresenter{

    private final ISettingPayPwdView view;

    public SettingPayPwdPresenter(ISettingPayPwdView view){

        this.view = view ;
    }


    @Override
    public void onSuccess(String mapiName, String result, int statusCode) {
        // Replies are matched on the API name that HttpManager passes in; only SettingPayPwdApi is
        // handled, and a reply under any other name is ignored.
        switch (mapiName){
            case "SettingPayPwdApi":
                try {
                    JSONObject object = new JSONObject(result);

                    String code = object.optString("code");
                    String errorMessage = object.optString("errorMessage");
                    // A response "code" of "000" counts as success, and that code string is handed
                    // to the view; any other code shows the server's errorMessage instead.
                    if ("000".equals(code)){
                        view.hideLoading();
                        view.showPayPwdSetSuccess(code);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String mapiName, String error, int statusCode) {
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
        view.hideLoading();
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void setPayPassword(String tokenId ,String memberNo, String pwd, String confirmPwd) {
        // An empty password is rejected first, then one that fails StringUtils.isValidPassword; in
        // either case no request is sent and loading is never shown.
        if (TextUtils.isEmpty(pwd)){
            view.showError(view.getContext().getString(R.string.login_edit_password));
        }else if (!StringUtils.isValidPassword(pwd)) {
            view.showError(view.getContext().getString(R.string.pwd_format_error));
           }else {
            view.showLoading();
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId",tokenId);
            params.put("memberNo", memberNo);
            // The password and its confirmation both go through EncryptUtil.md5 with UTF-8 before
            // being added to the params, so the request carries digests rather than the typed
            // text.
            params.put("password", EncryptUtil.md5(pwd,"utf-8"));
            params.put("repeatPassword",EncryptUtil.md5(confirmPwd,"utf-8"));
            SettingPayPwdApi api = new SettingPayPwdApi(params, this);
            HttpManager.getInstance().send(api);
        }
    }

    @Override
    public void attachView(ISettingPayPwdView view) {

    }
}
