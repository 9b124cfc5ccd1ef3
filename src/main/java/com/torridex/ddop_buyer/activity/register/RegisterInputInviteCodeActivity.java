/*
 * Second registration step, where the user either enters an invite code or goes on to an
 * address-based flow. Validate sends the trimmed code and the intent's phone to the presenter. A
 * "000" result loads the user with the register token, and showUser caches phone, password and
 * token, saves the user, clears the activity stack and opens the main screen. The two other
 * buttons both request an address after setting isApplyJoin, which showAddress reads to choose the
 * next screen. The title bar's exit action returns to login, and an InvalidTokenIdEvent opens a
 * global dialog.
 */
package com.torridex.ddop_buyer.activity.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddressBean;
import com.torridex.ddop_buyer.domain.DataDictListBean;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.HaveValidateCodeSecondPresenter;
import com.torridex.ddop_buyer.mvp.presenter.registepresenter.IHaveValidateCodeSecondPresenter;
import com.torridex.ddop_buyer.mvp.view.loginAndregisteriew.IHaveValidateCodeSecondView;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AccountUtils;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;

/**
 * 验证码第二步
 */
public class RegisterInputInviteCodeActivity extends BaseActivity implements IHaveValidateCodeSecondView {

    /**
     * These views are filled by the generated ViewBinder. They are null before ButterKnife.bind in
     * onCreate runs.
     */
    @Bind(R.id.register_bg)
    ImageView registerBg;
    @Bind(R.id.et_code)
    MyClearEditText codeInput;
    @Bind(R.id.bt_Validate)
    Button validateButton;
    @Bind(R.id.bt_apply_join)
    Button applyJoinButton;
    @Bind(R.id.rl_content)
    LinearLayout contentLayout;
    @Bind(R.id.tv_push_channel)
    TextView pushChannelView;
    /**
     * Reused by showLoading while it is still showing, so repeated requests do not stack spinners.
     */
    private Dialog loadingDialog;
    /**
     * Taken from the "phone" intent extra, and null if the extra is absent. It is passed to
     * validation, set as the user name and forwarded to the address screens.
     */
    private String phone;
    /**
     * Written by the click handler just before loadAddress and read in showAddress. It must be set
     * first so the address reply takes the right branch.
     */
    private boolean isApplyJoin;
    private AddressBean address;
    private int topPadding;
    ACache cache = ACache.get(ZJSJApplication.getInstance().getApplicationContext());

    /**
     * Later calls cast presenter to IHaveValidateCodeSecondPresenter, so they depend on this
     * factory returning that type.
     */
    @Override
    protected Presenter createPresenter() {
        return createValidatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setContentView(R.layout.activity_register_inputinvitecode);
        // Must come before initCodeViews, which reads the bound views. They are null until this call.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy and is needed for onEventMainThread
        // to be called.
        eventBus.register(this);
        phone = getIntent().getStringExtra("phone");
        initCodeViews();

    }

    private void initCodeViews() {
        topPadding = UIUtils.measureViewHeight(findTitleHeaderBar());
        // The title bar is transparent and full screen, so the content is pushed below it. For
        // example, a 96 px bar plus a 132 px dimension gives a top padding of 228 px.
        contentLayout.setPadding(0, topPadding + (int) getResources().getDimension(R.dimen.DIMEN_132_0PX), 0, 0);
        // The activity itself handles all three clicks, and onClick tells them apart by view id.
        applyJoinButton.setOnClickListener(this);
        pushChannelView.setOnClickListener(this);
        validateButton.setOnClickListener(this);
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    private void initTitleBar() {
        setContentFullScreen(true);
        findTitleHeaderBar().setCustomBackgroundResource(getResources().getColor(R.color.transparent));
        findTitleHeaderBar().enableShowDivider(true);
        setTitleText(R.string.Authentication);
        findTitleHeaderBar().setCustomizedRightString(getString(R.string.exit));
        // Exit asks for confirmation. Cancel only closes the dialog, and confirm leads to the
        // login screen.
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NormalDialog dialog = new NormalDialog(RegisterInputInviteCodeActivity.this);
                // A contentGravity of 17 equals Android's Gravity.CENTER, so the message text is
                // centered.
                dialog.showTitle(false).contentGravity(17)
                        .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                        .content(ZJSJApplication.getInstance().getString(R.string.login_out))
                        .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                        .btnText(getString(R.string.cancel), getString(R.string.confirm)).cornerRadius(4.0F).show(R.style.myDialogAnim);
                // Touching outside does not close the dialog, so the user has to pick one of its
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnBtnLeftClickL(new com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        UIUtils.dismissDialog(dialog);
                    }
                });

                dialog.setOnBtnRightClickL(new com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        // All activities are finished before LoginActivity starts with isShowLogin
                        // true, so going back cannot return to registration.
                        AppManager.finishAllActivity();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("isShowLogin", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    protected IHaveValidateCodeSecondPresenter createValidatePresenter() {
        return new HaveValidateCodeSecondPresenter(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none exists or the old one is no longer visible.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * This screen has no retry view, so both retry callbacks do nothing.
     */
    @Override
    public void showRetry() {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showError(String message) {
        // A null or empty message is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only the code "000" moves on. Any other code is ignored by this method.
     */
    @Override
    public void showKeyCodeVerified(String code) {
        // "000" means the invite code was accepted
        if ("000".equals(code)) {
            // Closes the validation spinner, shows a success toast, then opens a fresh spinner for
            // the user-info request sent with the register token.
            hideLoading();
            showError("验证成功");
            showLoading();
            ((IHaveValidateCodeSecondPresenter) presenter).loadUserInfo(ZJSJApplication.getInstance().getRegisterTokenId());
        }
    }

    @Override
    public void showUser(UserBean user) {
        hideLoading();
        // The user name is replaced with the phone from the intent before saving.
        user.setUsername(phone);
        // The cache keys "phone", "UserPassword" and "tokenId" hold the phone, the password kept
        // by the application and the register token.
        cache.put("phone", phone);
        String password = ZJSJApplication.getInstance().getUserPassword();
        cache.put("UserPassword", password);
        cache.put("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
        AccountUtils.saveUser(user);
        // The activity stack is cleared before MainActivity starts, so back does not reopen
        // registration.
        AppManager.finishAllActivity();
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    /**
     * The data dictionary is not used on this screen.
     */
    @Override
    public void showDataDict(DataDictListBean dataDict) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Validate:
                // The input is trimmed, so whitespace-only input counts as empty and shows the
                // hint instead of calling the presenter.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showError(getString(R.string.please_input_invite_code));
                } else {
                    showLoading();
                    ((IHaveValidateCodeSecondPresenter) presenter).validateKeyCode(code, phone, "", "", "", "", "");
                }
                break;
            // This case and tv_push_channel both call loadAddress and differ only in the flag. For
            // example, tapping apply-join sets the flag to true, so showAddress opens the address
            // screen with loginType 1.
            case R.id.bt_apply_join:
                isApplyJoin = true;
                showLoading();
                ((IHaveValidateCodeSecondPresenter) presenter).loadAddress();
                break;
            case R.id.tv_push_channel:
                isApplyJoin = false;
                showLoading();
                ((IHaveValidateCodeSecondPresenter) presenter).loadAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAddress(AddressBean addressBean) {
        // Three outcomes are possible. Apply-join always opens SaveAddressActivity with loginType
        // 1. Push-channel with no address opens it with loginType 2, and push-channel with an
        // address opens NoValidateCodeSecond with joinType "5".
        hideLoading();
        if (isApplyJoin) {
            Intent applyJoin = new Intent(getContext(), SaveAddressActivity.class);
            applyJoin.putExtra("phone", phone);
            applyJoin.putExtra("login", true);
            applyJoin.putExtra("loginType", 1);
            // The address extra is added only when one was returned, so SaveAddressActivity may
            // receive none.
            if (addressBean != null) {
                address = addressBean;
                applyJoin.putExtra("address", PG.createParcelable(address));
            }
            applyJoin.putExtra("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
            startActivity(applyJoin);
        } else {
            if (addressBean == null) {
                Intent push = new Intent(getContext(), SaveAddressActivity.class);
                push.putExtra("phone", phone);
                push.putExtra("login", true);
                push.putExtra("loginType", 2);
                push.putExtra("tokenId", ZJSJApplication.getInstance().getRegisterTokenId());
                startActivity(push);
            } else {
                address = addressBean;
                Intent intent = new Intent(getContext(), NoValidateCodeSecond.class);
                intent.putExtra("address", PG.createParcelable(address));
                intent.putExtra("joinType", "5");
                startActivity(intent);
            }
        }
    }

    /**
     * Called for InvalidTokenIdEvent through the event bus registered in onCreate. A null event is
     * ignored.
     */
    public void onEventMainThread(InvalidTokenIdEvent event) {
        if (event != null) {
            Intent intent = new Intent(this, GlobalDialogActivity.class);
            intent.putExtra("intent", 1);
            String oldTokenId = event.getToken();
            // The token text is forwarded as errorMessage only when it is non-empty.
            if (!TextUtils.isEmpty(oldTokenId)) {
                intent.putExtra("errorMessage", oldTokenId);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a destroyed activity from receiving token events.
        eventBus.unregister(this);
    }
}
