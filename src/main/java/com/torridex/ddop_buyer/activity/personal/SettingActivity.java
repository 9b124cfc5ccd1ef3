/*
 * Runs the personal settings screen, where onClick sends each of ten bound views to another
 * screen, a web page, the apply-info lookup or a logout confirmation. Tapping the apply-info item
 * sends a ValApplyInfoApi request, and onSuccess reads the reply to open a screen or chain a
 * GetApplyExtInfoApi request, whose reply opens the input screen with prefilled data. The dialog
 * kept in loadingDialog is shown before a request and hidden before the next screen opens, on
 * error or failure, and in onDestroy. Logout runs through normalDialog and two static listener
 * classes that reach back into the activity. It ends with an ExitAppToLoginEvent posted on the
 * default EventBus.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetApplyExtInfoApi;
import com.torridex.ddop_buyer.api.ValApplyInfoApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ValApplyInfoBean;
import com.torridex.ddop_buyer.domain.api_bean.ApplyInfoBean;
import com.torridex.ddop_buyer.event.ExitAppToLoginEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.NetWorkUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NotificationItemView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements HttpListener{
    @Bind(R.id.nfi_money_trade_history)         NotificationItemView mTradeHistory;
    @Bind(R.id.nfi_personal_info)               NotificationItemView mPersonalInfo;
    @Bind(R.id.nfi_apply_info)                  NotificationItemView mApplyInfo;
    @Bind(R.id.nfi_receiver_address)            NotificationItemView mReceiverAddress;
    @Bind(R.id.nfi_account_secure)              NotificationItemView mAccountSecure;
    @Bind(R.id.nfi_general) NotificationItemView mGeneral;
    @Bind(R.id.nfi_member_rule)                 NotificationItemView mMemberRule;
    @Bind(R.id.nfi_about_us)                    NotificationItemView mAboutUs;
    @Bind(R.id.tv_quit)                         TextView mQuit;
    @Bind(R.id.nfi_feedback)                    NotificationItemView mFeedback;

    /**
     * A new dialog is built on each quit tap, and both button listeners read it through this
     * field, so it must be assigned before they run.
     */
    NormalDialog normalDialog;  //退出登录

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.bind, and binding must
        // finish before bindListeners, because the annotated fields stay null until they are
        // bound.
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.setting));
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {  //设置点击事件
        // The activity is the one click listener for all ten views, and onClick tells them apart
        // by view id.
        mTradeHistory.setOnClickListener(this);
        mPersonalInfo.setOnClickListener(this);
        mApplyInfo.setOnClickListener(this);
        mReceiverAddress.setOnClickListener(this);
        mAccountSecure.setOnClickListener(this);
        mGeneral.setOnClickListener(this);
        mMemberRule.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mQuit.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
    }

    private Dialog loadingDialog;

    @Override public void showLoading() {
        // Each call replaces the field with a newly created dialog, and hideLoading dismisses only
        // the dialog stored last.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override public void showRetry() {
    }

    @Override public void hideRetry() {
    }

    @Override public void showError(String message) {
        // Null or empty messages are dropped. A failed reply with no errorMessage key makes
        // optString return an empty string, so no toast appears.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nfi_money_trade_history:
                startActivity(new Intent(this, MoneyTradeHistoryActivity.class));
                break;
            case R.id.nfi_personal_info:
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.nfi_apply_info:
                queryApplyInfo();
                break;
            case R.id.nfi_receiver_address:
                startActivity(new Intent(this, ReceiverAddressActivity.class));
                break;
            case R.id.nfi_account_secure:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.nfi_general:
                startActivity(new Intent(this, GeneralActivity.class));
                break;
            case R.id.nfi_member_rule:
                // Opens the member level rules page on the web base URL with a from=app query,
                // instead of a local screen.
                AppManager.openWebPage(this, GetURL.WEB_BASE_URL+"/levelRules.html?from=app");
                break;
            case R.id.nfi_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.nfi_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_quit:
                normalDialog = new NormalDialog(this);
                normalDialog.showTitle(false)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                        .content(ZJSJApplication.getInstance().getString(R.string.login_out))
                        .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                        .btnText(getString(R.string.cancel), getString(R.string.confirm))
                        .cornerRadius(4.0F)
                        .show(R.style.myDialogAnim);
                // Touching outside the dialog does not close it, so the user must pick cancel,
                // which only closes it, or confirm, which starts the logout.
                normalDialog.setCanceledOnTouchOutside(false);
                normalDialog.setOnBtnLeftClickL(new CancelLogoutListener(this));
                normalDialog.setOnBtnRightClickL(new ConfirmLogoutListener(this));
                break;
        }
    }

    private void queryApplyInfo() {  //点击申请信息的时候查询
        // Without a network, no request is sent and no loading dialog is shown; only the toast
        // appears.
        if(!NetWorkUtil.isNetworkAvailable()){
            showError("请检查网络连接");
        }else{
            // The loading dialog opened here stays up until onSuccess or onFailure hides it, which
            // may be after a second chained request.
            showLoading();
            ZJSJRequestParams params = new ZJSJRequestParams();
            // The only parameter is the session token id taken from the application object.
            params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
            //请求数据
            ValApplyInfoApi api = new ValApplyInfoApi(params, this);
            HttpManager.getInstance().send(api);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes any loading dialog still open, such as one from a request in flight, to
        // UIUtils.dismissDialog as the screen goes away.
        hideLoading();
    }

    @Override
    public void onSuccess(String apiName, String data, int statusCode) {
        // Replies are told apart by the api name string, and any other name falls through to
        // default and is ignored.
        switch (apiName) {
            case "ValApplyInfoApi":
                try {
                    JSONObject response = new JSONObject(data);
                    String code = response.optString("code");
                    String errorMessage = response.optString("errorMessage");
                    // Code "000" marks success. Any other code hides the loading dialog and toasts
                    // the server's errorMessage.
                    if ("000".equals(code)) {
                        ValApplyInfoBean valApplyInfoBean = GsonUtil.fromJson(data, ValApplyInfoBean.class);
                        // Flag "0" opens a blank input screen. Otherwise, status "2" with type "1"
                        // fetches extended info first, status "2" with any other type shows the
                        // record with status "1", and any other status shows it with the server's
                        // own status. Example: flag "1", status "2", type "0" opens
                        // ShowApplyInfoActivity with the status extra "1".
                        if ("0".equals(valApplyInfoBean.data.flag)) {
                            hideLoading();
                            startActivity(new Intent(getContext(), InputApplyInfoActivity.class));
                        } else {
                            if ("2".equals(valApplyInfoBean.data.status)) {
                                if ("1".equals(valApplyInfoBean.data.type)) {
                                    // The loading dialog is not hidden here. The
                                    // GetApplyExtInfoApi case below hides it when that reply
                                    // arrives.
                                    getApplyExtInfo(valApplyInfoBean.data.id);
                                } else {
                                    hideLoading();
                                    Intent mIntent = new Intent(getContext(), ShowApplyInfoActivity.class);
                                    mIntent.putExtra("id", (valApplyInfoBean.data.id));
                                    mIntent.putExtra("status", "1");
                                    startActivity(mIntent);
                                }
                            } else {
                                hideLoading();
                                Intent mIntent = new Intent(getContext(), ShowApplyInfoActivity.class);
                                mIntent.putExtra("id", (valApplyInfoBean.data.id));
                                mIntent.putExtra("status", (valApplyInfoBean.data.status));
                                startActivity(mIntent);
                            }
                        }
                    } else {
                        hideLoading();
                        showError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "GetApplyExtInfoApi":
                try {
                    JSONObject response = new JSONObject(data);
                    String code = response.optString("code");
                    String errorMessage = response.optString("errorMessage");
                    // On success, the extended apply data goes into the intent as a Parcelable
                    // under mApplyData, with againApply false and showPrompt true, before the
                    // input screen opens.
                    if ("000".equals(code)) {
                        hideLoading();
                        ApplyInfoBean applyInfoBean = GsonUtil.fromJson(data, ApplyInfoBean.class);
                        Intent intent = new Intent(getContext(), InputApplyInfoActivity.class);
                        Parcelable p = PG.convertParcelable(applyInfoBean.data);
                        intent.putExtra("mApplyData", p);
                        intent.putExtra("againApply", false);
                        intent.putExtra("showPrompt", true);
                        startActivity(intent);
                    } else {
                        hideLoading();
                        showError(errorMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the second request of the apply-info chain, whose reply comes back to onSuccess under
     * GetApplyExtInfoApi. A null or empty id is left out, so only tokenId is sent.
     */
    private void getApplyExtInfo(String id) {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        GetApplyExtInfoApi api = new GetApplyExtInfoApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    public void onFailure(String apiName, String ex, int statusCode) {
        // A failed request from either api ends the same way: the loading dialog is hidden and a
        // generic network error is toasted.
        hideLoading();
        showError(ZJSJApplication.getInstance().getString(R.string.net_error));
    }

    /**
     * Holds the activity in a field and, on a left-button tap, closes whichever dialog
     * normalDialog refers to at that moment.
     */
    static class CancelLogoutListener implements OnBtnLeftClickL {
        final SettingActivity activity;

        @Override // com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL
        public void onBtnLeftClick() {
            UIUtils.dismissDialog(this.activity.normalDialog);
        }

        CancelLogoutListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }
    }

    static class ConfirmLogoutListener implements OnBtnRightClickL {
        final SettingActivity activity;

        @Override // com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL
        public void onBtnRightClick() {
            // The confirm dialog is closed before the loading dialog appears. Logout then runs
            // with a callback that keeps a link back to this listener.
            this.activity.normalDialog.dismiss();
            this.activity.showLoading();
            AccountUtils.logout(new LogoutCallBack(this));
        }

        ConfirmLogoutListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        static class LogoutCallBack implements AccountUtils.loginOutCallBack {
            final ConfirmLogoutListener rightClickListener;

            @Override // com.torridex.ddop_buyer.utils.AccountUtils.loginOutCallBack
            public void onLogoutResult(boolean success, String message) {
                // The event is posted whatever success and message hold, and then the loading
                // dialog is hidden on the activity, reached through the listener's field.
                EventBus.getDefault().post(new ExitAppToLoginEvent());
                this.rightClickListener.activity.hideLoading();
            }

            LogoutCallBack(ConfirmLogoutListener confirmLogoutListener) {
                this.rightClickListener = confirmLogoutListener;
            }
        }
    }
}
