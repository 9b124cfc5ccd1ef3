/*
 * Full-screen screen with two actions: the service-phone text opens a call dialog, and the exit
 * button asks for confirmation before logging out. On a successful logout every activity tracked
 * by AppManager is finished and LoginActivity starts with "isShowLogin" set. As the HttpListener,
 * it also handles the receiver-address list response. That response decides how
 * NoValidateCodeSecond is opened, and it carries the address and the "joinType" taken from this
 * activity's launching intent only when the first address has defaultFlag "0".
 */
package com.torridex.ddop_buyer.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.api.ReceiverAddressListApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.api_bean.ReceiverAddressBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.PopupWindowUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountClose extends BaseActivity implements HttpListener {
    @Bind(R.id.bg)
    ImageView        mBg;
    @Bind(R.id.tv_service)
    TextView         mServicePhone;
    @Bind(R.id.bt_exit)
    Button           mExit;
    /**
     * Read in onCreate from the launching intent; it is null when that extra is absent. It is
     * forwarded only when an address with defaultFlag "0" is sent on.
     */
    private String   mJoinType;
    /**
     * Set only in onSuccess, when the first returned address has defaultFlag "0".
     */
    private AddressBean mAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_close);
        ButterKnife.bind(this);
        initTitleBar();
        mJoinType = getIntent().getStringExtra("joinType");
        // This only registers the click listeners, so it must run after
        // ButterKnife.bind has filled the fields.
        bindListeners();
    }

    private void bindListeners() {
        mServicePhone.setOnClickListener(this);
        mExit.setOnClickListener(this);
    }



    private void initTitleBar() {
        setContentFullScreen(true);
        // The header bar is given the transparent color so the full-screen content shows behind
        // it.
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is created; network results come straight back through this activity's
        // HttpListener methods.
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Null or empty messages produce no toast. onSuccess can pass an empty errorMessage,
        // because optString returns "" for a missing key.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in bindListeners send clicks here; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.tv_service:
                PopupWindowUtils.showCallDialog(this, getString(R.string.zjsj_service_phone));
                break;
            case R.id.bt_exit:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Sends the address-list request with the registration token; its answer arrives in onSuccess
     * or onFailure under the name "ReceiverAddressListApi".
     */
    private void loadAddressList() {
        showLoading();
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        requestParams.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        ReceiverAddressListApi recipientsDataApi = new ReceiverAddressListApi(requestParams, this);
        HttpManager.getInstance().send(recipientsDataApi);
    }

    private void showLogoutDialog() {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.content(getString(R.string.Do_you_LoginOut))
                .contentTextColor(getResources().getColor(R.color.font_main_color))
                .titleTextColor(getResources().getColor(R.color.font_main_color))
                .style(1)
                .btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor
                        (R.color.saveAddress_dialogText))
                .btnText(getString(R.string.crop__cancel), getString(R.string.confirm))
                .show(R.style.myDialogAnim);
        // Touching outside cannot close the dialog, so one of its two buttons must be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new CancelLogoutListener(this, dialog));
        dialog.setOnBtnRightClickL(new ConfirmLogoutListener(this, dialog));
    }

    @Override
    public void onSuccess(String url, String result, int requestCode) {
        // Responses are told apart by request name; any other name is ignored.
        switch (url) {
            case "ReceiverAddressListApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" when the key is missing, so a reply without "code" goes
                    // to the error branch.
                    String responseCode = jsonObject.optString("code");
                    String msg = jsonObject.optString("errorMessage");
                    if ("000".equals(responseCode)) {
                        ReceiverAddressBean mReceiverAddressBean = GsonUtil.fromJson(result, ReceiverAddressBean.class);
                        List<AddressBean> data = mReceiverAddressBean != null ? mReceiverAddressBean.data : null;
                        // An empty list opens NoValidateCodeSecond with no extras and closes this
                        // screen.
                        if (mReceiverAddressBean == null || data.size() == 0) {
                            hideLoading();
                            Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Only the first address in the list is inspected
                            for (AddressBean address : data) {
                                String defaultFlag = address.defaultFlag;
                                // If the first address has defaultFlag "0", it and joinType are
                                // passed on; any other flag, such as "1", opens the next screen
                                // with no extras. Both branches start the next screen without
                                // finishing this one.
                                if ("0".equals(defaultFlag)) {
                                    hideLoading();
                                    mAddressBean = address;
                                    Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                                    // PG.createParcelable wraps the bean so it can travel as an
                                    // intent extra.
                                    intent.putExtra("address", PG.createParcelable(mAddressBean));
                                    intent.putExtra("joinType", mJoinType);
                                    startActivity(intent);
                                    break;
                                } else {
                                    Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } else {
                        // A code other than "000" shows the server's message, then still moves on
                        // and closes this screen.
                        hideLoading();
                        showError(msg);
                        Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no screen is opened and this one stays.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String url, String result, int requestCode) {
        switch (url) {
            case "ReceiverAddressListApi":
                // A network failure keeps the user on this screen, with a toast.
                hideLoading();
                showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class with explicit references to the activity and dialog; its button only
     * closes the dialog.
     */
    static class CancelLogoutListener implements OnBtnLeftClickL {
        final AccountClose accountClose;
        final NormalDialog dialog;

        CancelLogoutListener(AccountClose accountClose, NormalDialog normalDialog) {
            this.accountClose = accountClose;
            this.dialog = normalDialog;
        }

        @Override
        public void onBtnLeftClick() {
            this.dialog.dismiss();
        }
    }

    /**
     * Handles the confirm button; the logout result is delivered later to LogoutCallBack.
     */
    static class ConfirmLogoutListener implements OnBtnRightClickL {
        final AccountClose accountClose;
        final NormalDialog dialog;

        ConfirmLogoutListener(AccountClose accountClose, NormalDialog normalDialog) {
            this.accountClose = accountClose;
            this.dialog = normalDialog;
        }

        @Override
        public void onBtnRightClick() {
            // The dialog is closed before logging out, so it is gone whatever the result.
            this.dialog.dismiss();
            AccountUtils.logout(new LogoutCallBack(this));
        }

        /**
         * Reaches the activity through the listener's accountClose field, because it holds no
         * reference of its own.
         */
        static class LogoutCallBack implements AccountUtils.loginOutCallBack {
            final ConfirmLogoutListener rightClickListener;

            LogoutCallBack(ConfirmLogoutListener confirmLogoutListener) {
                this.rightClickListener = confirmLogoutListener;
            }

            @Override
            public void onLogoutResult(boolean isSuccess, String desc) {
                // A failed logout does nothing: desc is ignored and the user stays here.
                if (isSuccess) {
                    // Every tracked activity is finished first, so that LoginActivity, started
                    // next, opens with the back stack cleared; this activity is then finished
                    // explicitly as well.
                    AppManager.finishAllActivity();
                    Intent intent = new Intent(this.rightClickListener.accountClose, LoginActivity.class);
                    intent.putExtra("isShowLogin", true);
                    this.rightClickListener.accountClose.startActivity(intent);
                    this.rightClickListener.accountClose.finish();
                }
            }
        }
    }
}
