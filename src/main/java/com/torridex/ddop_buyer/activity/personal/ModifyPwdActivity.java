/*
 * Runs one screen for three password flows, chosen by the "type" intent extra: "14" changes the
 * login password, "5" changes the pay password and "4" sets a new pay password. onCreate picks the
 * hints, texts, length error and request object once. A tap on the next button validates both
 * inputs, fills the shared requestParams with MD5-hashed values and sends requestApi. The
 * HttpListener callbacks then either open ModifySuccessActivity or only clear the loading state.
 * The submitting flag is set before sending and cleared in hideLoading, so repeated taps send at
 * most one request at a time.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ModifyPayPwdApi;
import com.torridex.ddop_buyer.api.ModifyPwdApi;
import com.torridex.ddop_buyer.api.SettingPayPwdApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.ParseUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.XClearEditText;

public class ModifyPwdActivity extends BaseActivity implements HttpListener{
    @Bind(R.id.cle_first)
    XClearEditText firstPwdInput;
    @Bind(R.id.cle_second)
    XClearEditText secondPwdInput;
    @Bind(R.id.cb_showpwd)
    CheckBox showPwdCheckBox;
    @Bind(R.id.rl_showpwd_container)
    RelativeLayout showPwdContainer;
    @Bind(R.id.tv_next)
    TextView nextButton;
    @Bind(R.id.tv_pwd_mention)
    TextView pwdMentionView;

    /**
     * Toasted when the second field gains focus while the first is blank. It stays empty if the
     * type is missing or not one of the three handled values.
     */
    String originalPwdMention = "";
    /**
     * Toasted when either entry falls outside 6..maxPwdLength characters; onCreate sets the text
     * for each type.
     */
    private String pwdLengthError = "";
    /**
     * True from the moment a request starts until hideLoading runs; while it is true the next
     * button sends nothing.
     */
    private boolean submitting;
    private Dialog loadingDialog;

    /**
     * Upper length bound for both entries. Every handled type leaves it at 12, so a 13-character
     * entry is rejected.
     */
    private int maxPwdLength = 12;

    /**
     * Each api object built in onCreate is constructed with this same instance, and onClick fills
     * it just before sending.
     */
    ZJSJRequestParams requestParams = new ZJSJRequestParams();
    /**
     * Stays null when type is missing or not "4", "5" or "14"; onClick sends a request only when
     * it is set.
     */
    BaseApi requestApi;
    /**
     * Kept as a field because onSuccess hashes it again to cache the new login password.
     */
    String newPassword;

    /**
     * Holds the hashed login password under "UserPassword" after a successful type-14 change.
     */
    ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());


    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        bindListeners();

        // A missing or unknown type matches no case, which leaves both hints and requestApi null.
        String type = getIntent().getStringExtra("type");
        String firstHint = null;
        String secondHint = null;

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "5":
                    maxPwdLength = 12;
                    setTitle2(getString(R.string.modify_pay_pwd));
                    firstHint = getString(R.string.please_input_original_pay_pwd);
                    secondHint = getString(R.string.please_input_new_pay_pwd);
                    nextButton.setText(getString(R.string.commit));
                    pwdLengthError = getString(R.string.pay_pwd_not_enough_long);

                    originalPwdMention = getString(R.string.please_input_original_pay_pwd_mention);
                    pwdMentionView.setText(getString(R.string.pay_pwd_mention));

                    // Passing this makes the activity the HttpListener that receives the request's
                    // onSuccess and onFailure.
                    requestApi = new ModifyPayPwdApi(requestParams, this);
                    break;
                case "14":
                    setTitle2(getString(R.string.modify_pwd));
                    firstHint = getString(R.string.please_input_original_pwd);
                    secondHint = getString(R.string.please_input_new_pwd);
                    pwdLengthError = getString(R.string.pwd_not_enough_long);

                    originalPwdMention = getString(R.string.please_input_original_pwd_mention);

                    requestApi = new ModifyPwdApi(requestParams, this);
                    break;
                case "4":
                    maxPwdLength = 12;
                    pwdLengthError = getString(R.string.pay_pwd_not_enough_long);
                    setTitle2(getString(R.string.find_pay_pwd));
                    firstHint = getString(R.string.new_pwd);
                    secondHint = getString(R.string.repeat_new_pwd);
                    nextButton.setText(getString(R.string.commit));

                    originalPwdMention = getString(R.string.please_input_original_pay_pwd_mention2);
                    pwdMentionView.setText(getString(R.string.pay_pwd_mention));

                    requestApi = new SettingPayPwdApi(requestParams, this);
                    break;
            }
        }

        firstPwdInput.setHint(firstHint);
        secondPwdInput.setHint(secondHint);

        // Forces the first field to be filled first. If the second field gains focus while the
        // trimmed first entry is empty, focus moves back and originalPwdMention is toasted.
        secondPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && firstPwdInput.getText().toString().trim().length() == 0) {
                    firstPwdInput.requestFocus();
                    showError(originalPwdMention);
                }
            }
        });

        // 密码默认以明文显示
        firstPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        secondPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }


    private void bindListeners() {
        nextButton.setOnClickListener(this);
        showPwdContainer.setOnClickListener(this);
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so hideLoading dismisses only
     * the most recent one.
     */
    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        submitting = false;
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // type is read again from the intent here rather than taken from onCreate.
                String type = getIntent().getStringExtra("type");
                // Both entries are trimmed, so leading and trailing spaces are dropped before
                // every check and before hashing.
                final String firstPwd = firstPwdInput.getText().toString().trim();
                newPassword = secondPwdInput.getText().toString().trim();

                // 验证两次密码是否为空
                if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(newPassword)) {
                    showShortToast(getString(R.string.pwd_couldt_null));
                    break;
                }
                // 验证两次密码是否相同
                if (TextUtils.equals(type, "4") && !TextUtils.equals(firstPwd, newPassword)) {
                    showShortToast(getString(R.string.pwd_not_equals));
                    break;
                }

                // 密码是否在6-12位
                if (firstPwd.length() < 6 || firstPwd.length() > maxPwdLength ||
                        firstPwd.length() < 6 || firstPwd.length() > maxPwdLength ||
                        newPassword.length() < 6 || newPassword.length() > maxPwdLength ||
                        newPassword.length() < 6 || newPassword.length() > maxPwdLength) {
                    showShortToast(pwdLengthError);
                    break;
                }

                // A missing token id gets the same toast as a password that fails
                // StringUtils.isValidPassword.
                boolean isValidPassword = StringUtils.isValidPassword(firstPwd) && StringUtils.isValidPassword(newPassword);
                final String memberNo = ZJSJApplication.getInstance().getTokenId();
                if (!isValidPassword || TextUtils.isEmpty(memberNo)) {
                    showShortToast(getString(R.string.pwd_error_mention));
                    break;
                }

                // submitting is cleared only by hideLoading, which the success, error, failure and
                // destroy paths all call.
                if (!submitting) {
                    showLoading();
                    submitting = true;

                    if (requestApi != null) {
                        // 验证是哪个页面 点击跳转到这里的
                        int pageType = -1;

                        // requestApi is non-null only when onCreate matched one of these same
                        // three values, so pageType always ends up as 0, 1 or 2 here.
                        switch (type) {
                            case "4":
                                pageType = 2;
                                break;
                            case "5":
                                pageType = 1;
                                break;
                            case "14":
                                pageType = 0;
                                break;
                        }


                        // Each flow uses its own parameter names. Passwords are always sent as
                        // UTF-8 MD5 hashes, never as typed.
                        switch (pageType) {
                            case 0:
                                requestParams.put("tokenId", memberNo);
                                requestParams.put("oldpwd", EncryptUtil.md5(firstPwd, "utf-8"));
                                requestParams.put("passwd", EncryptUtil.md5(newPassword, "utf-8"));
                                break;
                            case 1:
                                requestParams.put("tokenId", memberNo);
                                requestParams.put("originalPassword", EncryptUtil.md5(firstPwd, "utf-8"));
                                requestParams.put("password", EncryptUtil.md5(newPassword, "utf-8"));
                                break;
                            case 2:
                                // Type 4 also sends the member number from the stored user bean.
                                // Both password parameters carry the hash of the first entry,
                                // which the earlier check made equal to the second.
                                UserBean userBean = ZJSJApplication.getInstance().getUserBean();
                                requestParams.put("tokenId", memberNo);
                                requestParams.put("memberNo", userBean.memberNo);
                                requestParams.put("password", EncryptUtil.md5(firstPwd, "utf-8"));
                                requestParams.put("repeatPassword", EncryptUtil.md5(firstPwd, "utf-8"));
                                break;
                        }

                        HttpManager.getInstance().send(requestApi);
                    }
                }
                break;

            case R.id.rl_showpwd_container:
                // The checkbox mirrors visibility, where checked means plain text. A tap anywhere
                // on the container row flips the box and the input type of both fields together.
                boolean isShow = showPwdCheckBox.isChecked();
                if (isShow) {
                    showPwdCheckBox.setChecked(false);
                    firstPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    secondPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPwdCheckBox.setChecked(true);
                    firstPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    secondPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                break;
        }
    }

    /**
     * Called when the HTTP call succeeds. ParseUtils reads the body and passes control to the
     * onSuccess or onError callback below.
     */
    @Override
    public void onSuccess(String url, String result, int requestId) {

        ParseUtils.parseResponse(result, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object t) {
                String type = getIntent().getStringExtra("type");
                // Only the login password is kept; "5" and "4" change the pay password.
                if ("14".equals(type)) {
                    cache.put("UserPassword", EncryptUtil.md5(newPassword, "utf-8"));
                }
                // The type is forwarded so the success screen can choose its message.
                Intent intent = new Intent(ModifyPwdActivity.this, ModifySuccessActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                // Dismisses the dialog and resets submitting before this screen closes.
                hideLoading();
                finish();
            }

            @Override
            public void onError(String msg) {
                // On a server rejection the entered text is kept and submitting is reset by
                // hideLoading, so the user can correct the entries and tap again.
                showShortToast(msg);
                hideLoading();
            }
        });
    }

    /**
     * A transport failure only clears the loading state and shows no message.
     */
    @Override
    public void onFailure(String url, String errorInfo, int requestId) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity is destroyed mid-request.
        hideLoading();
    }
}
