/*
 * Shows a payment-password screen with the amount due, takes the password and, after a confirm
 * dialog, starts payment through PayUtils. Intent extras read in onCreate decide whether the whole
 * total is paid, or, in mixture mode, a balance share plus another share chosen by payType.
 * Payment results go to checkPayStatus, and the status it gets back picks which tab of the order
 * list navigateToOrders opens before this screen closes. The title bar's left button and the back
 * key both lead to the same give-up dialog instead of closing at once.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.activity.personal.SecurityValidateActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.pay.PayUtils;
import com.torridex.ddop_buyer.widget.MyClearEditText;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

/**
 * 输入支付密码页
 */
public class InputPayPwdActivity extends BaseActivity {
    /**
     * Set as this screen's result on every exit through navigateToOrders, and also passed as the
     * order-list tab after a confirmed payment.
     */
    private static final int RESULT_PAID = 2;
    @Bind(R.id.tv_setpaypwd_info1)
    EnCipherTextView tvSetpaypwdInfo1;
    @Bind(R.id.tv_setpaypwd_info2)
    EnCipherTextView tvSetpaypwdInfo2;
    /**
     * 输入支付密码
     */
    @Bind(R.id.et_pwd)
    MyClearEditText mPwdInput;
    /**
     * 忘记密码
     */
    @Bind(R.id.tv_forgetpaypwd)
    EnCipherTextView mForgetPwdView;
    /**
     * 提交按钮
     */
    @Bind(R.id.bt_submit)
    Button mSubmitButton;
    /**
     * 货币单位
     */
    @Bind(R.id.tv_money_unit)
    TextView mMoneyUnitView;
    private Dialog loadingDialog;
    /**
     * True when the intent asks for a split payment. Only then are balancePayMoney, otherPayMoney
     * and payType read, so otherwise they stay null and 0.
     */
    boolean mixture;
    String totalMoney;
    String tradeNo;
    /**
     * Trimmed password captured on submit and kept until the confirm dialog's right button passes
     * it to payOrder.
     */
    String payPwd;
    String balancePayMoney;
    String otherPayMoney;
    int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpaypwd);
        ButterKnife.bind(this);
        mixture = getIntent().getBooleanExtra("mixture", false);
        totalMoney = getIntent().getStringExtra("totalMoney");
        tradeNo = getIntent().getStringExtra("tradeNo");
        if (mixture) {
            balancePayMoney = getIntent().getStringExtra("balancePayMoney");
            otherPayMoney = getIntent().getStringExtra("otherPayMoney");
            // Falls back to -1 when the extra is absent; this value becomes paymentAction in
            // payOrder.
            payType = getIntent().getIntExtra("payType", -1);
        }
        initTitleBar();
        setupViews();
    }

    private void setupViews() {
        mForgetPwdView.setVisibility(View.VISIBLE);
        mForgetPwdView.setText(Html.fromHtml(getString(R.string.inputpaypwd_forgetpaypwd)));
        mForgetPwdView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        // This call must come after setOnClickListener, which makes a view clickable. The button
        // stays disabled until the text watcher sees input.
        mSubmitButton.setClickable(false);
        mMoneyUnitView.setVisibility(View.VISIBLE);
        tvSetpaypwdInfo1.setText(getString(R.string.inputpaypwd_info));
        if (mixture) {
            // In split mode the shown figure is only the balance share, not the total. The string
            // must parse as a double, for example "12.5".
            tvSetpaypwdInfo2.setText(StringUtils.formatDecimal(Double.valueOf(balancePayMoney)));
        } else {
            tvSetpaypwdInfo2.setText(StringUtils.formatDecimal(Double.valueOf(totalMoney)));
        }
        mPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even spaces, enables submit; trimming and the format check
                // happen later in onClick.
                if (s.length() > 0) {
                    mSubmitButton.setBackgroundColor(getResources().getColor(R.color.theme));
                    mSubmitButton.setClickable(true);
                } else {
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
        setTitle2(getString(R.string.inputpaypwd_title));
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog("1");
            }
        });
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog, and loadingDialog keeps only the latest one for
        // hideLoading.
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
    public void showError(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetpaypwd:
                Intent intent = new Intent(this, SecurityValidateActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.bt_submit:
                // If the input is empty after trimming, a prompt is shown. A non-empty value must
                // still pass StringUtils.isValidPassword before the pay dialog "2" opens.
                payPwd = mPwdInput.getText().toString().trim();
                if(TextUtils.isEmpty(payPwd)) {
                    showError(getString(R.string.please_input_paypwd));
                } else {
                    if(StringUtils.isValidPassword(payPwd)) {
                        showConfirmDialog("2");
                    } else {
                        showError(getString(R.string.pwd_format_error));
                    }
                }
                break;

        }
    }

    /**
     * 发起支付
     */
    final void payOrder(int paymentAction, int objectOrderType,String balancePay,String paymentPassword,String otherPayMoney) {
        // The token comes from the application and the trade number from the intent. The callback
        // branches on the payment channel only in split mode.
        PayUtils.pay(this, paymentAction, ZJSJApplication.getInstance().getTokenId(), tradeNo, objectOrderType, balancePay,paymentPassword, otherPayMoney, new PayUtils.OnPayResultCallBack() {
            @Override
            public void onResult(String paymentType, String str) {

                // In split mode, Alipay results "9000" and "8000" both lead to a status query, and
                // any other result shows a cancel toast. For WeChat, "0" queries, "-1" opens order
                // tab 1, "-2" shows cancel, and other codes do nothing.
                if (mixture) {
                    switch (paymentType) {
                        case "AlipayQuick":
                            String resultStatus = str;
                            if (TextUtils.equals(resultStatus, "9000")) {
                                checkPayStatus(tradeNo, paymentType);
                            } else if (TextUtils.equals(resultStatus, "8000")) {
                                checkPayStatus(tradeNo, paymentType);
                            } else {
                                showError("取消支付");
                            }
                            break;

                        case "WeChatMobile":
                            if ("0".equals(str)) {
                                checkPayStatus(tradeNo, paymentType);
                            } else if ("-1".equals(str)) {
                                navigateToOrders(1);
                            } else if ("-2".equals(str)) {
                                showError("取消支付");
                            }
                            break;
                        case "Balance":

                            break;

                    }
                } else {
                    // Outside split mode, only the exact string "true" starts the status query;
                    // any other result leaves the screen as it is.
                    String paymentStatus = str;
                    if ("true".equals(paymentStatus)) {
                        checkPayStatus(tradeNo, paymentType);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                showError(errorMsg);
            }
        });
    }

    private void showConfirmDialog(final String type) {
        // Type "1" is the give-up question and "2" the pay question; any other value leaves the
        // message null.
        String message = null;
        if ("1".equals(type)) {
            message = ZJSJApplication.getInstance().getString(R.string.Give_up_the_payment);
        } else if ("2".equals(type)) {
            message = ZJSJApplication.getInstance().getString(R.string.Do_you_pay);
        }

        final NormalDialog dialog = new NormalDialog(this);
        dialog.showTitle(false).contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(message)
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .cornerRadius(4f)
                .show(R.style.myDialogAnim);
        // Touching outside does not close the dialog; the left button only dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        // 按钮事件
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
                // Confirming "1" closes the screen without paying. Confirming "2" pays: split mode
                // sends payType, the balance share and the other share, while the plain case sends
                // action 0, the full total as balance and an empty other amount.
                if ("1".equals(type)) {
                    finish();
                } else if ("2".equals(type)) {
                    if (mixture) {
                        payOrder(payType, 0, balancePayMoney,payPwd,otherPayMoney);
                    } else {
                        payOrder(0, 0, totalMoney,payPwd,"");
                    }
                }
            }
        });
    }

    /**
     * 跳转至我的订单页面的指定一栏
     */
    private void navigateToOrders(int type) {

        // Asks AppManager to finish the order list class before a new instance is opened below.
        AppManager.finishActivity(MyOrderActivity.class);

        // The cached count is keyed by username plus "TOTAL_ORDER_NUM". A missing or empty entry
        // sends 0, and a non-empty one must be a decimal integer for Integer.valueOf.
        String count = ACache.get(ZJSJApplication.getInstance()).getAsString(ZJSJApplication.getInstance().getUserBean().getUsername() + "TOTAL_ORDER_NUM");

        Intent intent = new Intent(InputPayPwdActivity.this, MyOrderActivity.class);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(count)) {
            intent.putExtra("TotalOrderNum", Integer.valueOf(count));
        } else {
            intent.putExtra("TotalOrderNum", 0);
        }
        // Request code 14 is used, but this screen finishes right after. Its own result is always
        // RESULT_PAID, whatever tab was chosen.
        startActivityForResult(intent, 14);

        setResult(RESULT_PAID);
        finish();

    }

    /**
     * 支付结果查询接口
     *
     * @param TradeNo
     * @param paymentType
     */
    private void checkPayStatus(final String TradeNo, String paymentType) {
        PayUtils.queryPayStatus(this, TradeNo, paymentType, new PayUtils.OnPayStatusCallBack() {
            @Override
            public void onPaymentStatus(String status) {
                String paymentStatus = status;
                // On success it shows a toast, posts UpdateShoppingCart on the default EventBus
                // and opens tab RESULT_PAID (2). Any other status opens tab 0. In both cases
                // navigateToOrders has already called finish.
                if ("true".equals(paymentStatus)) {
                    showError(getString(R.string.pay_success));
                    EventBus.getDefault().post(new UpdateShoppingCart());
                    navigateToOrders(RESULT_PAID);

                } else {
                    navigateToOrders(0);
                }
                finish();
            }

            @Override
            public void onStatusError(String errorMsg) {
                // A failed query only shows the message, and the screen stays open.
                showError(errorMsg);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl;
        // Back is consumed (returns true) and shows the give-up dialog, so leaving needs
        // confirmation; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bl = true;
            showConfirmDialog("1");
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }
}
