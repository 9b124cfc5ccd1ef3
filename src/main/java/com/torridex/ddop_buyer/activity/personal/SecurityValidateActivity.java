/*
 * Verifies an SMS code before a password change. onCreate reads the type extra, picks the title,
 * shows the logged-in phone and hands the phone and type to the GetValidate widget that requests
 * codes. Tapping next sends the typed code with the token, phone and type to VerifySmsCodeApi. The
 * reply comes back through HttpListener, and on success ModifyPwdActivity opens and this screen
 * closes.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.VerifySmsCodeApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.GetValidate;

/**
 * 安全验证: before a password is changed, the user proves the account is theirs with an SMS code
 * sent to the logged-in phone. The String extra "type" says which password: "14" login password,
 * "5" change the pay password, "4" forgotten pay password; it is also the SMS code's type. Once
 * the code is verified, ModifyPwdActivity opens with the same type.
 */
public class SecurityValidateActivity extends BaseActivity implements HttpListener {

    @Bind(R.id.tv_validate_phone)
    TextView phoneView;
    @Bind(R.id.getvalidate)
    GetValidate getValidate;
    @Bind(R.id.tv_next)
    TextView nextButton;

    private String type;
    private String phone;
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        // There is no presenter: requests go straight through HttpManager and the replies arrive
        // as HttpListener calls.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_validate);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");
        // Any value other than "14" or "5", including a missing extra, gets the
        // forgotten-pay-password title.
        if ("14".equals(type)) {
            setTitle2(getString(R.string.modify_pwd));
        } else if ("5".equals(type)) {
            setTitle2(getString(R.string.modify_pay_pwd));
        } else {
            setTitle2(getString(R.string.find_pay_pwd));
        }

        // The phone comes from the application rather than from user input, so it cannot be edited
        // here.
        phone = ZJSJApplication.getInstance().getPhone();
        phoneView.setText(phone);
        // The code goes to the logged-in phone and the request carries the token.
        getValidate.setPhoneListener(phone, type, true);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                String smsCode = getValidate.getValidateString();
                // An empty code is reported and nothing is sent; no loading dialog is shown for
                // it.
                if (TextUtils.isEmpty(smsCode)) {
                    showError(getString(R.string.please_input_register_Validate));
                    break;
                }
                // The dialog appears before the request is built, so the reply's hideLoading
                // closes it.
                showLoading();
                ZJSJRequestParams params = new ZJSJRequestParams();
                params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
                params.put("phone", phone);
                params.put("type", type);
                params.put("smsCode", smsCode);
                // The same type goes with the code, so the server checks it against the code
                // requested for that type.
                HttpManager.getInstance().send(new VerifySmsCodeApi(params, this));
                break;
        }
    }

    @Override
    public void onSuccess(String apiName, String response, int statusCode) {
        hideLoading();
        ParseUtils.parseResponse(response, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The verified type is passed on, and finish removes this screen, so going back
                // from the next step does not return here.
                Intent intent = new Intent(SecurityValidateActivity.this, ModifyPwdActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String message) {
                // A rejected code keeps the screen open, so the user can enter it again.
                showError(message);
            }
        });
    }

    @Override
    public void onFailure(String apiName, String errorMsg, int statusCode) {
        hideLoading();
        // Network failures show a generic message instead of errorMsg.
        showError(getString(R.string.net_error));
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Empty or null messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing for a pending verification is dismissed before the code widget is
        // unregistered.
        hideLoading();
        getValidate.unRegister();
    }
}
