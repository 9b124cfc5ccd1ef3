/*
 * Shows the screen for an application that was not approved: it displays the rejection reason
 * passed in the intent and offers three buttons, to apply again, call the service line or log out.
 * Applying again sends a receiver-address request with the registration token; the activity itself
 * is the HttpListener, so the answer arrives in onSuccess or onFailure, which open
 * NoValidateCodeSecond with the joinType and, when one is found, the default address. Logging out
 * goes through a confirmation dialog and opens LoginActivity. The activity registers with eventBus
 * in onCreate and unregisters in onDestroy, so onEventMainThread gets InvalidTokenIdEvent only in
 * between.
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
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.api.ReceiverAddressListApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.api_bean.ReceiverAddressBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.PopupWindowUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未通过审核页面
 */
public class NotPassApply extends BaseActivity implements HttpListener {

    /**
     * These view fields are filled in by NotPassApply$$ViewBinder, which assigns them directly
     * from the same package, so they must stay non-private.
     */
    @Bind(R.id.bg)
    ImageView background;
    @Bind(R.id.tv_error_type)
    TextView errorType;
    @Bind(R.id.bt_againApply)
    Button againApplyButton;
    @Bind(R.id.tv_service)
    TextView servicePhoneView;
    @Bind(R.id.bt_exit)
    Button exitButton;
    /**
     * Set only in onSuccess and reset to null before each search, so an address found on an
     * earlier retry is not reused.
     */
    private AddressBean defaultAddress;
    private String errorInfo;
    /**
     * Passed on unchanged in every intent to NoValidateCodeSecond, including null when the
     * starting intent had no such extra.
     */
    private String joinType;
    ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());

    /**
     * Views must be bound before setupViews() touches them, and errorInfo must be read from the
     * intent before setupViews() decides whether to show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notpassapply);
        ButterKnife.bind(this);
        // Must be matched by the unregister call in onDestroy, or the bus keeps a reference to the
        // finished activity.
        eventBus.register(this);
        // Both extras are null when the starting intent omits them; setupViews() then hides the
        // error text.
        errorInfo = getIntent().getStringExtra("errorInfo");
        joinType = getIntent().getStringExtra("joinType");
        initTitleBar();
        setupViews();
    }

    private void setupViews() {
        servicePhoneView.setOnClickListener(this);
        // isEmpty is true for both null and "", so the view is hidden rather than left as a blank
        // line.
        if (!TextUtils.isEmpty(errorInfo)) {
            errorType.setText(errorInfo);
        } else {
            errorType.setVisibility(View.GONE);
        }
        againApplyButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTitleText(R.string.Authentication);
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter; this activity runs its request itself and is its own HttpListener.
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
        // An empty message shows nothing, e.g. a failed response without errorMessage gives ""
        // from optString and no toast appears.
        if (!TextUtils.isEmpty(message)) {
            CenterToast.showToast(getContext(), message, 2000, "1");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The cases must use the same ids that setupViews() attached listeners to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_againApply:
                // Applying again first fetches the address list, so the next page can start with
                // the default address filled in.
                loadAddressList();
                break;
            case R.id.tv_service:
                PopupWindowUtils.showCallDialog(this, getString(R.string.zjsj_service_phone));
                break;
            case R.id.bt_exit:
                showLogoutDialog();
                break;
        }

    }

    private void loadAddressList() {
        showLoading();
        ZJSJRequestParams params = new ZJSJRequestParams();
        // The register token is used, not a login token, because the user is still in the
        // registration flow.
        params.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        // Passing this as listener sends the result back to onSuccess or onFailure under the
        // service name "ReceiverAddressListApi".
        ReceiverAddressListApi api = new ReceiverAddressListApi(params, this);
        HttpManager.getInstance().send(api);
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }


    private void showLogoutDialog() {
        // Declared final so the anonymous button listeners below can dismiss it.
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.content(getString(R.string.Do_you_LoginOut)).cornerRadius(5.0F).titleTextColor(
                getResources().getColor(R.color.font_main_color)).contentTextColor(
                getResources().getColor(R.color.font_main_color)).btnNum(1).btnTextColor(getResources().getColor(R.color.saveAddress_dialogText), getResources().getColor(R.color.saveAddress_dialogText))
                .btnText(getString(R.string.crop__cancel), getString(R.string.confirm)).show(R.style.myDialogAnim);

        // Tapping outside does not close the dialog; the user has to pick one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                // The dialog is dismissed before logout starts, and the result comes back later
                // through the callback.
                AccountUtils.logout(new AccountUtils.loginOutCallBack() {
                    @Override
                    public void onLogoutResult(boolean isSuccess, String errorMessage) {
                        // If logout fails nothing happens and no message is shown; the user stays
                        // on this page.
                        if (isSuccess) {
                            Intent intent = new Intent(NotPassApply.this, LoginActivity.class);
                            // LoginActivity gets isShowLogin set to true.
                            intent.putExtra("isShowLogin", true);
                            startActivity(intent);
                            // Finishing removes this page, so Back from the login screen does not
                            // return here.
                            finish();
                        }
                    }
                });


            }
        });
    }

    /**
     * Code "000" means success. An empty list moves on to NoValidateCodeSecond without an address
     * and closes this page. Otherwise NoValidateCodeSecond starts once with the first entry whose
     * defaultFlag is "0" (or without an address if none matches) and this page stays open. A JSON
     * parse error only prints the trace.
     */
    @Override
    public void onSuccess(String serviceName, String result, int responseCode) {
        // Only responses named "ReceiverAddressListApi" are handled; any other service name falls
        // through and nothing happens.
        switch (serviceName) {
            case "ReceiverAddressListApi":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a response without code goes to
                    // the else branch like any other failure code.
                    String code = jsonObject.optString("code");
                    String errorMessage = jsonObject.optString("errorMessage");
                    if ("000".equals(code)) {
                        // The same text is parsed twice: once as a JSONObject to read code, then
                        // by Gson into the typed bean.
                        ReceiverAddressBean addressBean = GsonUtil.fromJson(result, ReceiverAddressBean.class);
                        List<AddressBean> data = addressBean == null ? null : addressBean.data;
                        if (addressBean == null || data == null || data.size() == 0) {
                            hideLoading();
                            Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                            intent.putExtra("joinType", joinType);
                            startActivity(intent);
                            finish();
                            break;
                        } else {
                            // defaultFlag "0" marks the default address
                            defaultAddress = null;
                            // The first match wins; with flags "1", "0", "0" the second entry is
                            // chosen and the third is ignored.
                            for (AddressBean addressBean1 : data) {
                                if ("0".equals(addressBean1.defaultFlag)) {
                                    defaultAddress = addressBean1;
                                    break;
                                }
                            }
                            hideLoading();
                            Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                            if (defaultAddress != null) {
                                // The bean is wrapped with PG.createParcelable so it can travel as
                                // an intent extra.
                                intent.putExtra("address", PG.createParcelable(defaultAddress));
                            }
                            intent.putExtra("joinType", joinType);
                            startActivity(intent);
                        }
                    } else {
                        // A code other than "000" shows the server message and still moves on to
                        // NoValidateCodeSecond, without an address, closing this page.
                        hideLoading();
                        showError(errorMessage);
                        Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                        intent.putExtra("joinType", joinType);
                        startActivity(intent);
                        finish();
                        break;
                    }
                } catch (JSONException e) {
                    // After a parse error there is no navigation and hideLoading is not called, so
                    // the user stays on this page.
                    e.printStackTrace();
                }
                break;
        }

    }


    @Override
    public void onFailure(String serviceName, String result, int responseCode) {
        switch (serviceName) {
            case "ReceiverAddressListApi":
                // A network failure shows a toast and leaves the page open, so the user can press
                // the button to try again.
                hideLoading();
                showError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }

    }

    /**
     * Called on the main thread by the event bus while this activity is registered.
     */
    public void onEventMainThread(InvalidTokenIdEvent event) {
        if (event != null) {
            Intent intent = new Intent(NotPassApply.this, GlobalDialogActivity.class);
            intent.putExtra("intent", 1);
            String token = event.getToken();

            // The token text is sent as errorMessage only when it is not empty; otherwise
            // GlobalDialogActivity gets only the intent extra.
            if (!TextUtils.isEmpty(token)) {
                intent.putExtra("errorMessage", token);
            }
            // This activity is not finished, so it stays underneath the dialog activity.
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate.
        eventBus.unregister(this);
    }

}
