/*
 * Lets the user set a payment password, then either returns to the caller or continues to password
 * entry for the pending payment. onCreate reads the trade number and total from the Intent, and
 * for a mixture payment also the balance amount, other amount and pay type. These values are only
 * carried forward to InputPayPwdActivity. Typing enables the submit button, onClick sends the
 * trimmed input through the presenter, and showPayPwdSetSuccess marks pwdSet and opens a
 * confirmation dialog. pwdSet decides whether the title back button, the back key and the dialog's
 * cancel button report RESULT_PWD_SET to the caller.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.ISettingPayPwdPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.SettingPayPwdPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.ISettingPayPwdView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

/**
 * 设置支付密码
 */
public class SettingPayPwdActivity extends BaseActivity implements ISettingPayPwdView {

    @Bind(R.id.tv_setpaypwd_info1)
    EnCipherTextView tvSetpaypwdInfo1;
    @Bind(R.id.tv_setpaypwd_info2)
    EnCipherTextView tvSetpaypwdInfo2;
    @Bind(R.id.et_pwd)
    MyClearEditText mPwdInput;
    @Bind(R.id.bt_submit)
    Button mSubmitButton;
    @Bind(R.id.tv_money_unit)
    TextView mMoneyUnitView;
    /**
     * Copied from the launching Intent and passed unchanged to InputPayPwdActivity.
     */
    String totalMoney;
    String tradeNo;
    /**
     * Read only when mixture is true. Otherwise these stay null and payType stays 0, and none of
     * them is forwarded.
     */
    String balancePayMoney;
    String otherPayMoney;
    int payType;
    private Dialog loadingDialog;

    /**
     * Becomes true only in showPayPwdSetSuccess; each exit path checks it to decide whether to set
     * RESULT_PWD_SET.
     */
    boolean pwdSet = false;
    /**
     * Result code 10, handed to the caller through setResult once a password has been set.
     */
    private static final int RESULT_PWD_SET = 0x0a;
    boolean mixture = false;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpaypwd);
        ButterKnife.bind(this);
        // mixture must be read before the block below, which loads the split-payment extras only
        // when it is true. payType falls back to -1 if that extra is absent.
        mixture = getIntent().getBooleanExtra("mixture", false);
        totalMoney = getIntent().getStringExtra("totalMoney");
        tradeNo = getIntent().getStringExtra("tradeNo");
        if (mixture) {
            balancePayMoney = getIntent().getStringExtra("balancePayMoney");
            otherPayMoney = getIntent().getStringExtra("otherPayMoney");
            payType = getIntent().getIntExtra("payType", -1);
        }
        initTitleBar();
        setupViews();
    }

    private void setupViews(){
        mSubmitButton.setOnClickListener(this);
        // Comes after setOnClickListener because that call makes the view clickable again.
        // Reversing the two lines would leave the button active while the field is empty.
        mSubmitButton.setClickable(false);
        mMoneyUnitView.setVisibility(View.GONE);
        tvSetpaypwdInfo1.setText(getString(R.string.setpaypwd_info1));
        tvSetpaypwdInfo2.setText(getString(R.string.setpaypwd_info2));
        mPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text gives the button the theme colour and enables it; clearing the
                // field restores the main font colour and disables it.
                if(s.length()>0){
                    mSubmitButton.setBackgroundColor(getResources().getColor(R.color.theme));
                    mSubmitButton.setClickable(true);
                }else{
                    mSubmitButton.setBackgroundColor(getResources().getColor(R.color.font_main_color));
                    mSubmitButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {
        setTitle2(getString(R.string.setpaypwd_title));
        // The left title button behaves the same as the back key in onKeyDown.
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pwdSet) {
                    setResult(RESULT_PWD_SET);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    protected ISettingPayPwdPresenter newPresenter() {
        return new SettingPayPwdPresenter(this);
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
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
    public void showError(String msg) {
        // Dismisses the loading dialog first, so a failed request does not leave it on screen.
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // The token and member number come from the application singleton. The single
                // input's trimmed text is passed as both the third and fourth arguments.
                String token = ZJSJApplication.getInstance().getTokenId();
                String userId = ZJSJApplication.getInstance().getUserBean().memberNo;
                ((ISettingPayPwdPresenter) presenter).setPayPassword(token, userId, mPwdInput.getText().toString().trim(),
                        mPwdInput.getText().toString().trim());
                break;
        }

    }

    @Override
    public void showPayPwdSetSuccess(String msg) {
        // pwdSet is set before the dialog appears, so every later exit reports RESULT_PWD_SET; msg
        // itself is not displayed.
        pwdSet = true;
        showSuccessDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) and finishes the screen, setting RESULT_PWD_SET
        // only after a successful set. Other keys go to the default handling.
        boolean isBack = false;
        //返回键：密码已设置时告知上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pwdSet) {
                setResult(RESULT_PWD_SET);
                finish();
                isBack = true;
            } else {
                finish();
                isBack = true;
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    private void showSuccessDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.showTitle(false)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(ZJSJApplication.getInstance().getString(R.string.setting_paypassword_success))
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue),
                        ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .cornerRadius(4.0F)
                .show(R.style.myDialogAnim);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // Cancel: pwdSet is already true whenever this dialog is shown, so the caller receives
        // RESULT_PWD_SET.
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
                if (pwdSet) {
                    setResult(RESULT_PWD_SET);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Confirm: forwards the payment details to InputPayPwdActivity, adding the mixture extras
        // only when this screen received them. It then sets RESULT_PWD_SET and finishes, so the
        // caller also learns the password now exists.
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                Intent intent = new Intent(SettingPayPwdActivity.this, InputPayPwdActivity.class);
                intent.putExtra("totalMoney", totalMoney);
                intent.putExtra("tradeNo", tradeNo);
                if (mixture) {
                    intent.putExtra("mixture", true);
                    intent.putExtra("balancePayMoney", balancePayMoney);
                    intent.putExtra("otherPayMoney", otherPayMoney);
                    intent.putExtra("payType", payType);
                }
                startActivity(intent);
                setResult(RESULT_PWD_SET);
                finish();
            }
        });
    }


}
