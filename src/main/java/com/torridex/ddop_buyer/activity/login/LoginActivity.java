/*
 * Login screen that either sends the user straight on to another screen or shows a phone and
 * password form. onCreate checks the first-install flag and a stored token before building the
 * form, and onResume attaches a keyboard listener that slides the form up and back. A login tap
 * validates the fields and, after a short delay, asks the presenter to log in. The presenter's
 * reply arrives in showLoginData, which stores the result and asks for user info; showUserInfo
 * then caches the account and routes by status, so showLoginData must run first because
 * showUserInfo reads loginData.
 */
package com.torridex.ddop_buyer.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GuiderActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.register.AccountClose;
import com.torridex.ddop_buyer.activity.register.NotPassApply;
import com.torridex.ddop_buyer.activity.register.PassApply;
import com.torridex.ddop_buyer.activity.register.RegisterActivity;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.activity.register.WaitPassActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.LoginBean;
import com.torridex.ddop_buyer.domain.api_bean.UserInfoBean;
import com.torridex.ddop_buyer.event.CheckUpgradeEvent;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.loginmodel.LoginActivityModel;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.ILoginActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.loginpresenter.LoginActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.ILoginActivityView;
import com.torridex.ddop_buyer.upgrade.UpdateUtils;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.DataTools;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.KeyBoardUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.FormView;

public class LoginActivity extends BaseActivity implements ILoginActivityView {
    @Bind(R.id.iv_login_bg)
    ImageView bgImage;
    @Bind(R.id.login)
    Button loginButton;
    @Bind(R.id.rl_login)
    RelativeLayout loginLayout;
    @Bind(R.id.login_root)
    RelativeLayout rootLayout;
    EditText phoneEdit;

    EditText passwordEdit;
    FormView formView;
    private TextView registerText;

    private TextView forgetText;
    boolean keyboardVisible;
    private Dialog loadingDialog;
    /**
     * Trimmed phone from the last login tap; read later by the delayed login call and by
     * showUserInfo.
     */
    String phone;
    private String intentPhone;
    private LoginBean.LoginData loginData;
    private float referenceDimen;
    /**
     * Trimmed password from the last login tap; sent to the presenter and cached only as a hash.
     */
    String password;
    ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());
    /**
     * Title bar height measured in initTitleBar; used for the form's margins and to reduce the
     * keyboard shift.
     */
    int topOffset;
    /**
     * True while the keyboard is up; lets the delayed slide-back check whether the keyboard came
     * back.
     */
    boolean keyboardOpen;
    /**
     * Held so onDestroy can remove it; stays null if onResume never ran.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Gates sending the login request; set through setLoginEnabled and set back to true when user
     * info arrives.
     */
    private boolean loginEnabled = true;

    Handler handler = new Handler();

    @Override

    protected Presenter createPresenter() {
        // Delegates to createLoginPresenter, which is protected and so can be overridden.
        return createLoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setContentFullScreen(true);
        // The bus is registered before any early finish below, so the unregister in onDestroy
        // always has a matching registration.
        eventBus.register(this);

        ButterKnife.bind(this);

        intentPhone = getIntent().getStringExtra("phone");
        // Without the isShowLogin extra the screen may forward elsewhere; with it the form is
        // always shown.
        if (!getIntent().getBooleanExtra("isShowLogin", false)) {

            // The first start shows the feature guide, whose last page comes back here.
            if (SharedPreferencesUtil.getBoolean(this, "firstInstall", true)) {
                startActivity(new Intent(this, GuiderActivity.class));
                finish();
            } else if (!TextUtils.isEmpty(ZJSJApplication.getInstance().getTokenId())) {
                // A stored token goes straight to the main screen without showing the form.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // initFormViews must run before bindClickListeners, because it assigns the text
                // views that bindClickListeners uses.
                initTitleBar();
                initFormViews();
                bindClickListeners();
                // Whenever the form is shown, the IM service is stopped and flagged as stopped.
                IMClient.getInstance().stopMsfService(this);
                IMClient.getInstance().isStopped = true;
            }
        } else {
            initTitleBar();
            initFormViews();
            bindClickListeners();
            IMClient.getInstance().stopMsfService(this);
            IMClient.getInstance().isStopped = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);
        if (keyboardListener != null)
            KeyBoardUtils.removeLayoutListener(keyboardListener);
    }

    /**
     * Receives CheckUpgradeEvent on the main thread through the bus registered in onCreate and
     * starts an update check.
     */
    public void onEventMainThread(CheckUpgradeEvent event) {
        new UpdateUtils(this).checkUpdate();
    }


    private void initTitleBar() {
        topOffset = UIUtils.measureViewHeight(findTitleHeaderBar());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Top and bottom margins both equal the header height, which keeps the form clear of the
        // title bar.
        layoutParams.topMargin = topOffset;
        layoutParams.bottomMargin = topOffset;
        loginLayout.setLayoutParams(layoutParams);
        setTitleText(R.string.login_title);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
    }

    private void initFormViews() {
        referenceDimen = getResources().getDimension(R.dimen.DIMEN_170_0PX);

        formView = (FormView) findViewById(R.id.formView);

        // Checking the login-more box hides the keyboard, and onKeyboardShown closes login-more,
        // so the two do not show together.
        CheckBox loginBox = (CheckBox) formView.findViewById(R.id.iv_loginMore);

        loginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hideKeyboard();
                }
            }
        });

        registerText = (TextView) formView.findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);

        forgetText = (TextView) formView.findViewById(R.id.tv_forgetpassword);

        phoneEdit = (EditText) formView.findViewById(R.id.edit1);
        passwordEdit = (EditText) formView.findViewById(R.id.edit2);

        // A phone passed in the intent wins; otherwise the phone stored in the application is
        // used.
        if (!TextUtils.isEmpty(intentPhone)) {
            phoneEdit.setText(intentPhone);
        } else if (!TextUtils.isEmpty(ZJSJApplication.getInstance().getPhone())) {
            phoneEdit.setText(ZJSJApplication.getInstance().getPhone());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        keyboardListener = KeyBoardUtils.addLayoutListener(this, new KeyBoardUtils.OnResultCallBack() {
            @Override
            public void onKeyboardHidden() {
                keyboardOpen = false;
                // Waits 230 ms and slides back only if the keyboard has not been shown again, so a
                // quick hide-then-show does not bounce the form.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!keyboardOpen) {
                            keyboardVisible = false;
                            loginLayout.animate().translationY(0).setDuration(200).start();
                        }
                    }
                }, 230);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                keyboardOpen = true;
                if (formView.getLoginMoreshow()) {
                    formView.CloseLoginMore();
                }
                // Raises the form by half the keyboard height less the header; a keyboard of 800
                // with topOffset 120 moves it up 280, while a keyboard under twice topOffset gives
                // a negative value and moves it down.
                int translateDistance = keyboardHeight / 2 - topOffset;
                loginLayout.animate().translationY(-translateDistance).setDuration(250).start();
                keyboardVisible = true;
            }
        });
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
    }

    protected ILoginActivityPresenter createLoginPresenter() {
        // The activity acts as the view, and each presenter gets a new model.
        return new LoginActivityPresenter(this, new LoginActivityModel());
    }

    @Override
    public void showLoginData(LoginBean.LoginData data) {
        // Stored before the second call because showUserInfo reads the status and token from it.
        this.loginData = data;
        ((ILoginActivityPresenter) presenter).loginWithCode(data.tokenId, data.memberNo);
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        hideLoading();
        loginEnabled = true;
        // The phone is saved to the form, the cache and the saved user before any routing.
        formView.setPhoneData(phone);
        cache.put("phone", phone);
        bean.data.setUsername(phone);
        AccountUtils.saveUser(bean.data);
        // Only the EncryptUtil.md5 result of the password is cached, under UserPassword.
        cache.put("UserPassword", EncryptUtil.md5(password, "utf-8"));
        // A status 4 token is stored under tokenId; any other status stores it under
        // registertokenId.
        if ("4".equals(loginData.status)) {
            cache.put("tokenId", loginData.tokenId);
        } else {
            cache.put("registertokenId", loginData.tokenId);
        }

        // Each handled status opens its screen and finishes this one; an unknown status leaves the
        // user here, and a null status throws NullPointerException at the switch.
        switch (loginData.status) {
            case "1":
                Intent intent = new Intent(this, RegisterInputInviteCodeActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
                return;
            case "2":
                startActivity(new Intent(this, WaitPassActivity.class));
                finish();
                return;
            case "3":
                Intent not = new Intent(this, NotPassApply.class);
                if (loginData != null) {
                    not.putExtra("errorInfo", loginData.refuseContent);
                }
                not.putExtra("joinType", loginData.joinType);
                startActivity(not);
                finish();
                return;
            case "4":
                // A loginFlag other than 0 or 1 opens nothing, and the user stays on this screen.
                if ("0".equals(loginData.loginFlag)) {
                    startActivity(new Intent(this, PassApply.class));
                    finish();
                } else if ("1".equals(loginData.loginFlag)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                return;
            case "5":
                Intent close = new Intent(this, AccountClose.class);
                close.putExtra("joinType", loginData.joinType);
                startActivity(close);
                finish();
                return;
            default:
                break;

        }
    }

    @Override
    public void setLoginEnabled(boolean flag) {
        loginEnabled = flag;
    }

    @Override
    public void showLoading() {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
            loadingDialog.show();
        }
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
    public void showError(String msg) {
        // An empty message is ignored entirely, which leaves any loading dialog up.
        if (!TextUtils.isEmpty(msg)) {
            hideLoading();
            CenterToast.showToast(activity, msg, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected boolean hasLeftButton() {
        // The login title bar has no back button.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                formView.clearFocus();
                hideKeyboard();
                // Checks run in order: empty phone, phone format, empty password; the first
                // failure shows its message and stops.
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                //手机号为空
                if (TextUtils.isEmpty(phone)) {
                    showError(getString(R.string.Login_empty_phone));
                    return;
                }
                //手机号是否正确
                if (!DataTools.isPhoneNumber(phone)) {
                    showError(getString(R.string.Login_Corrent_phone));
                    return;
                }
                //密码是否为空
                if (TextUtils.isEmpty(password)) {
                    showError(getString(R.string.Login_empty_password));
                    return;
                }
                // Nothing is sent while loginEnabled is false; otherwise the request is posted 400
                // ms after the loading dialog appears.
                if (loginEnabled) {
                    showLoading();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ILoginActivityPresenter) presenter).login(phone, password);
                        }
                    }, 400);
                }
                break;
            case R.id.tv_register:
                // Register is started with request code 3.
                startActivityForResult(new Intent(this, RegisterActivity.class), 3);
                break;
            case R.id.tv_forgetpassword:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // Carries the current phone text over to the forgotten-password screen.
                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    final void hideKeyboard() {
        View v = getCurrentFocus();
        // Nothing happens when no view has focus, because the window token comes from that view.
        if (v != null) {
            keyboardVisible = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open.
            imm.hideSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
