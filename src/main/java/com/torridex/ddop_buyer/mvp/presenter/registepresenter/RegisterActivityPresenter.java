/*
 * Drives phone-number registration as a chain of HTTP calls that all report back to this object
 * through the HttpListener callbacks. submitRegister validates the form, remembers the phone and
 * password, shows loading and sends the SMS-code check. Each successful reply, with code "000",
 * starts the next request: code check, then member registration, then the user-info fetch. The
 * final step caches the token and the password hash, then hands the token and phone to the view.
 * Every failure path hides loading and shows an error, so the view's loading state and the phone,
 * password and tokenId fields are shared across the callbacks.
 */
package com.torridex.ddop_buyer.mvp.presenter.registepresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetUserInfoApi;
import com.torridex.ddop_buyer.api.LoginApi;
import com.torridex.ddop_buyer.api.RegistMemberApi;
import com.torridex.ddop_buyer.api.VerifySmsCodeApi;
import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.RegistMemberBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IRegisterActivityView;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityPresenter  implements HttpListener,IRegisterActivityPresenter{

    private final IRegisterActivityView view;
    /**
     * Set from the registration reply and read later by the GetUserInfo branch, because that
     * callback does not receive the token again.
     */
    private String tokenId;
    /**
     * Set only once submitRegister's checks pass; every later request and callback reads phone and
     * password from these fields instead of from arguments.
     */
    private String phone;
    private String password;


    /**
     * The view is fixed here and never replaced, because attachView and detachView do nothing.
     */
    public RegisterActivityPresenter(IRegisterActivityView view) {
        this.view = view;

    }

    @Override
    public void attachView(IRegisterActivityView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }


    /**
     * Routes each reply by the request tag that its Api object reports. Every branch treats code
     * "000" as success. Tags that match no case are ignored, so loading stays visible for them.
     */
    @Override
    public void onSuccess(String tag, String response, int statusCode) {
        switch (tag){
            case "RegistMemberApi":
                // Declared outside any try so the later cases can reuse it; Java switch cases
                // share one block scope, and each later case assigns it before reading it.
                JSONObject json = null;
                try {
                    json = new JSONObject(response);

                String code = json.optString("code");
                String errorMessage = json.optString("errorMessage");

                if("000".equals(code)){
                    RegistMemberBean registMemberBean = GsonUtil.fromJson(response,RegistMemberBean.class);
                    // The token is stored before the user-info request is sent, because that reply
                    // is handled in a separate callback that reads this field.
                    tokenId = registMemberBean.data.tokenId;
                    fetchUserInfo(registMemberBean.data.tokenId);
                }else {
                    view.hideLoading();
                    view.showError(errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
                break;
            // Reached after the RegisterApi branch calls login. It caches the new token and the
            // MD5 of the remembered password, then shows the result.
            case "LoginApi":
                try {
                    json = new JSONObject(response);
                    String code = json.optString("code");
                    String errorMessage = json.optString("errorMessage");

                    if("000".equals(code)){
                        LoginBean result = GsonUtil.fromJson(response, LoginBean.class);
                        cache.put("registertokenId", result.data.tokenId);
                        cache.put("UserPassword", EncryptUtil.md5(password, "utf-8"));
                        view.showRegisterResult(result.data.tokenId,phone);
                        view.hideLoading();
                    }else {
                        view.hideLoading();
                       view.showError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Last step of the SMS-code path. It saves the fetched user with the phone as
            // username, then caches the token, the password hash and the phone before telling the
            // view.
            case "GetUserInfo":
                if(response!=null){
                    try {
                        json = new JSONObject(response);
                        String code = json.optString("code");
                        String errorMessage = json.optString("errorMessage");

                        if("000".equals(code)){
                            UserInfoBean result = GsonUtil.fromJson(response,UserInfoBean.class);
                            // The username is overwritten with the phone the user typed, so the
                            // saved account is keyed by that number.
                            result.data.setUsername(phone);
                            AccountUtils.saveUser(result.data);
                            cache.put("registertokenId",tokenId);
                            cache.put("UserPassword", EncryptUtil.md5(password, "utf-8"));
                            cache.put("phone",phone);
                            view.showRegisterResult(tokenId,phone);
                            view.hideLoading();

                        }else {
                            view.hideLoading();
                            view.showError(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Code "000" goes straight on to registration without hiding loading, because the
            // chain is still running.
            case "VerifySmsCodeApi":
                try {
                    json = new JSONObject(response);
                    String code = json.optString("code");
                    String errorMessage = json.optString("errorMessage");
                    if ("000".equals(code)) {
                        registMember(phone, password);
                    }else if("001".equals(code)){
                        if("验证码错误.".equals(errorMessage)){
                          view.showError("验证码错误，可重新获取");
                        }else {
                           view.showError(errorMessage);
                        }
                        view.hideLoading();
                    }else {
                       view.showError(errorMessage);
                        view.hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Success here does not finish registration: it logs in with the remembered
            // credentials, and the LoginApi branch completes the flow.
            case "RegisterApi":
                try {
                    json = new JSONObject(response);
                    String code = json.optString("code");
                    String errorMessage = json.optString("errorMessage");
                    if ("000".equals(code)) {
                        login(phone, password);
                    } else {
                        view.hideLoading();
                        view.showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }

    }

    /**
     * The token goes in the request itself, because this call runs before any token is cached.
     */
    private void fetchUserInfo(String resulttokenId) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", resulttokenId);

        GetUserInfoApi getUserInfoApi = new GetUserInfoApi(params,this);
        HttpManager.getInstance().send(getUserInfoApi);
    }

    /**
     * The password is MD5-hashed the same way as in registMember, so the login matches the stored
     * hash.
     */
    private void login(String username, String password) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("memberAccount", username);
        params.put("passwd", EncryptUtil.md5(password, "utf-8"));

        LoginApi loginApi = new LoginApi(params, this);
        HttpManager.getInstance().send(loginApi);
    }

    /**
     * Any transport failure on any tag ends the chain the same way, with a generic network error.
     */
    @Override
    public void onFailure(String tag, String response, int statusCode) {


         view.hideLoading();
         view.showError(view.getContext().getString(R.string.net_error));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message appears at a
     * time. No request is sent unless every check passes.
     */
    @Override
    public void submitRegister(String phone,String smsCode,String password){
        if (TextUtils.isEmpty(phone)) {
          view.showError(ZJSJApplication.getInstance().getString(R.string.login_edit_username));
        } else if (!DataTools.isPhoneNumber(phone)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.Login_Corrent_phone));
        } else if (TextUtils.isEmpty(password)) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.login_edit_password));
        } else if (!StringUtils.isValidPassword(password)) {
            view.showError( view.getContext().getString(R.string.register_pwd_format_error));
        } else if (password.length() < 6 || password.length() > 12) {
           view.showError(view.getContext().getString(R.string.register_pwd_format_error));
        }

        else if (TextUtils.isEmpty(smsCode)) {
          view.showError(ZJSJApplication.getInstance().getString(R.string.please_input_register_Validate));
        } else if (smsCode.length() < 6) {
            view.showError(ZJSJApplication.getInstance().getString(R.string.register_Validate_lenth));
        }else {
            // The fields are stored only after validation, so a rejected attempt leaves the
            // previous values in place.
            this.phone = phone;
            this.password = password;

            view.showLoading();
            verifySmsCode(phone,smsCode);
        }

    }

    private void verifySmsCode(String phone,String smsCode) {
        ZJSJRequestParams zjsjRequestParmas = new ZJSJRequestParams();
        // The token is sent blank because no account exists yet; "1" is the type value this flow
        // sends.
        zjsjRequestParmas.put("tokenId", "");
        zjsjRequestParmas.put("phone", phone);
        zjsjRequestParmas.put("type", "1");
        zjsjRequestParmas.put("smsCode", smsCode);

        VerifySmsCodeApi verifySmsCodeApi = new VerifySmsCodeApi(zjsjRequestParmas,this);
        HttpManager.getInstance().send(verifySmsCodeApi);
    }

    private void registMember(String phone, String password) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("mobilePhone", phone);
        // Only the MD5 hash leaves the device; the plain password stays in the field for the later
        // login and cache steps.
        params.put("passwd", EncryptUtil.md5(password, "utf-8"));

        RegistMemberApi registMemberApi = new RegistMemberApi(params,this);
        HttpManager.getInstance().send(registMemberApi);

    }

}
