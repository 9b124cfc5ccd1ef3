/*
 * Lets the buyer pay one order, whose trade number and total come from the launching Intent,
 * through Alipay (payType 1) or WeChat (payType 2), optionally combined with the account balance.
 * onCreate reads the Intent extras, then initPayPage asks the presenter for the balance (unless
 * notUseBalance) and for the payment-password state. The presenter answers through showBalance and
 * showPayPwdState, which fill queryBalance, otherPayAmount and payPwdState. Checkbox changes
 * redraw the split amounts and enable the pay button, and the pay tap routes to doPay, a password
 * dialog or password setup. PayUtils results go through checkPayStatus and end in
 * showPaymentConfirmDialog, which navigates according to fromDownload and fromH5.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.MyOrderActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ConfirmPayBean;
import com.torridex.ddop_buyer.domain.PayStatusBean;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.RequestUserInfoEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.paymodel.SelectPayTypeModel;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.ISelectPayPwdPresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.SelectPayPwdPresenter;
import com.torridex.ddop_buyer.mvp.view.payview.ISelectPayTypeView;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.pay.PayUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;
import com.torridex.ddop_buyer.widget.dialog.PayInputPwdDialog;

import java.math.BigDecimal;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 选择支付方式
 */
public class SelectPayTypeActivity extends BaseActivity implements ISelectPayTypeView, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for SettingPayPwdActivity; onActivityResult treats result code 10 for it as
     * "password is now set".
     */
    private static final int REQUEST_SET_PAY_PWD = 1;
    /**
     * Request code for InputPayPwdActivity; onActivityResult finishes this page when that activity
     * returns result code 2.
     */
    private static final int REQUEST_INPUT_PWD = 3;

    @Bind(R.id.tv_moneysymbol)
    TextView moneySymbolText;

    @Bind(R.id.tv_money)
    TextView moneyText;

    @Bind(R.id.rl_balance)
    RelativeLayout balanceLayout;

    @Bind(R.id.tv_advancepayment)
    TextView advancePaymentText;

    @Bind(R.id.tv_balance)
    TextView balanceText;

    @Bind(R.id.cb_balancepay)
    CheckBox balancePayCheckBox;

    @Bind(R.id.iv_right)
    ImageView nextArrow;

    @Bind(R.id.rl_balance_content)
    RelativeLayout balanceContentLayout;

    @Bind(R.id.cb_alipay)
    CheckBox alipayCheckBox;

    @Bind(R.id.rl_alipayroot)
    RelativeLayout alipayRootLayout;

    @Bind(R.id.cb_weipay)
    CheckBox weipayCheckBox;

    @Bind(R.id.rl_weipayroot)
    RelativeLayout weipayRootLayout;

    @Bind(R.id.bt_pay)
    Button payButton;

    @Bind(R.id.ll_balance_money)
    TextView balanceMoneyText;

    @Bind(R.id.ll_otherpay_money)
    TextView otherPayMoneyText;

    @Bind(R.id.rl_payinfo)
    RelativeLayout payInfoLayout;

    @Bind(R.id.ll_balance)
    LinearLayout balanceRootLayout;

    @Bind(R.id.ll_otherpay)
    LinearLayout otherPayLayout;

    @Bind(R.id.bt_recharge)
    Button rechargeButton;

    @Bind(R.id.ll_content_root)
    LinearLayout contentRootLayout;

    /**
     * Decimal text from the "totalMoney" extra. It is parsed with Double.valueOf for display and
     * with BigDecimal in updateBalanceView, so it must hold numeric text.
     */
    private String totalMoney;
    /**
     * When true, the balance rows are hidden and the balance is never requested, so queryBalance
     * and otherPayAmount stay null.
     */
    private boolean notUseBalance;
    /**
     * Set only by onCheckedChanged and stays 0 until a third-party box is checked. The pay branch
     * in onClick requires such a box, so doPay receives 1 or 2.
     */
    int payType;   //1支付宝  2微信

    /**
     * Current loading dialog. Each showLoading call replaces the reference, and hideLoading and
     * onDestroy dismiss whichever dialog it holds.
     */
    private Dialog dialog;

    String tradeNo;
    /**
     * Set by showBalance only when result.data is non-null; the checkbox handlers and
     * showPayPwdDialog read its availableAmount.
     */
    QueryBalance queryBalance;

    /**
     * Raw state string from showPayPwdState, or "true" after password setup returns 10. "true" and
     * "false" select the path, and an empty or null value counts as unknown and triggers a new
     * query.
     */
    private String payPwdState;
    /**
     * Set to true just before doPay runs with payMode 0 from the password dialog, and to false
     * before each pure third-party doPay.
     */
    boolean pwdInputPending;  //标志位，是否是输入支付密码进行的支付
    /**
     * totalMoney minus the available balance, computed in updateBalanceView and null until the
     * balance arrives. For example, a total of "100.00" and a balance of "30.50" give 69.5, and a
     * positive value means the balance falls short.
     */
    Double otherPayAmount;    //其他 支付方式金额

    /**
     * Read from the "fromDownload" extra; when true, the exit and confirmation dialogs lead to
     * PayToDownloadActivity.
     */
    boolean fromDownload;   //标志位，是否从下载页面进入
    /**
     * Read from the "fromH5" extra; when true, the dialogs lead to the privileges web page or to
     * the owner page instead of the order list.
     */
    boolean fromH5;   //标志位，是否从H5页面进入

    @Override
    protected Presenter createPresenter() {
        // initPayPage and onClick cast the presenter to ISelectPayPwdPresenter, so whatever is
        // returned here must implement it.
        return buildPresenter();
    }

    /**
     * ButterKnife must bind before initPayPage touches the views, and the extras must be read
     * first because initPayPage reads notUseBalance and totalMoney.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpaytype);
        ButterKnife.bind(this);
        notUseBalance = getIntent().getBooleanExtra("notUseBalance", false);
        tradeNo = getIntent().getStringExtra("tradeNo");
        totalMoney = getIntent().getStringExtra("totalMoney");
        fromDownload = getIntent().getBooleanExtra("fromDownload", false);
        fromH5 = getIntent().getBooleanExtra("fromH5", false);
        initTitleBar();
        initPayPage();
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call, so a second showLoading before hideLoading
        // replaces the reference to the first dialog.
        dialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        dialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    /**
     * Also hides the loading dialog, so a failed request does not leave the spinner up. An empty
     * message shows no toast. checkPayStatus and showPayStatus also use it to toast success.
     */
    @Override
    public void showError(String message) {
        hideLoading();
        if (!TextUtils.isEmpty(message))
            showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * 初始化界面并请求支付相关数据
     */
    private void initPayPage() {
        // One loading dialog covers both requests; showBalance hides it once balance data arrives.
        showLoading();
        // The balance is requested only when balance may be used. The password state is queried in
        // both cases.
        if (!notUseBalance) {  //允许使用余额时才请求
            ((ISelectPayPwdPresenter) presenter).loadBalance(ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo);
        }
        ((ISelectPayPwdPresenter) presenter).queryPayPwdState(ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo);
        // An empty total leaves the amount view at its layout default.
        if (!TextUtils.isEmpty(totalMoney)) {
            moneyText.setText(StringUtils.formatDecimal(Double.valueOf(totalMoney)));
        }
        // The balance row, the pay button and the recharge button all go to this activity's
        // onClick, and the three checkboxes go to onCheckedChanged.
        balanceContentLayout.setOnClickListener(this);
        alipayCheckBox.setOnCheckedChangeListener(this);
        weipayCheckBox.setOnCheckedChangeListener(this);
        balancePayCheckBox.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        if (notUseBalance) {
            balanceLayout.setVisibility(View.GONE);
            balanceContentLayout.setVisibility(View.GONE);
        }
        // The pay button starts disabled and grey; onCheckedChanged enables it once Alipay or
        // WeChat is checked.
        payButton.setClickable(false);
        payButton.setBackgroundColor(getResources().getColor(R.color.font_main_color));
    }

    private void initTitleBar() {
        setTitle2(getString(R.string.selectPayType_title));
        // The title bar's back arrow asks for confirmation through showExitDialog("1") instead of
        // closing directly, the same as the hardware back key in onKeyDown.
        findTitleHeaderBar().setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog("1");
            }
        });
    }

    /**
     * Factory used by createPresenter; it is protected, so a subclass can supply another
     * ISelectPayPwdPresenter.
     */
    protected ISelectPayPwdPresenter buildPresenter() {
        return new SelectPayPwdPresenter(this, new SelectPayTypeModel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge:   //进入充值中心
                startActivity(new Intent(getContext(), RechargeCenterActivity.class));
                break;

            case R.id.bt_pay:   //调起第三方，或者显示密码弹框
                // Balance alone cannot be paid through this button; only Alipay or WeChat being
                // checked lets the tap proceed.
                boolean isCheck = weipayCheckBox.isChecked() || alipayCheckBox.isChecked();
                // Payment starts only if a third-party box is checked and PayUtils.isPayIdle()
                // returns true. Otherwise the tap does nothing.
                if (isCheck && PayUtils.isPayIdle()) {
                    //还需第三方支付的金额大于0时，检查是否同时使用余额
                    if (otherPayAmount != null && otherPayAmount > 0) {   //需要第三方支付
                        // Mixed payment spends the balance, so it needs the payment password
                        // first.
                        if (balancePayCheckBox != null && balancePayCheckBox.isChecked()) {   //使用余额支付，需要检查密码
                            if (!TextUtils.isEmpty(payPwdState)) {
                                if ("true".equals(payPwdState)) {   //已设置支付密码
                                    // The dialog collects the password and then calls doPay with
                                    // payMode 0.
                                    showPayPwdDialog();
                                } else {   //未设置支付密码，进入设置密码
                                    // The setup page receives everything needed to finish the
                                    // mixed payment. queryBalance is loaded here because
                                    // otherPayAmount is only non-null after showBalance ran.
                                    Intent intent = new Intent(getContext(), SettingPayPwdActivity.class);
                                    intent.putExtra("mixture", true);
                                    intent.putExtra("totalMoney", totalMoney);
                                    intent.putExtra("tradeNo", tradeNo);
                                    intent.putExtra("balancePayMoney", queryBalance.data.availableAmount);
                                    intent.putExtra("otherPayMoney", String.valueOf(otherPayAmount));
                                    intent.putExtra("payType", payType);
                                    startActivityForResult(intent, REQUEST_SET_PAY_PWD);
                                }
                            } else {   //支付密码状态未知，重新请求
                                // When the password state is unknown, it is queried again and
                                // nothing is paid, so the user has to tap pay once more.
                                showLoading();
                                ((ISelectPayPwdPresenter) presenter).queryPayPwdState(ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo);
                            }
                        } else {  //不使用余额支付，直接走第三方
                            // payMode 1 with an empty balance amount and an empty password sends
                            // the whole totalMoney to the chosen third party.
                            pwdInputPending = false;
                            doPay(payType, tradeNo, 1, "", "", totalMoney);
                        }
                    } else {   //余额充足或尚未查询到余额，直接走第三方
                        // Reached when the balance covers the total (otherPayAmount <= 0) or has
                        // not been loaded (null); the full total again goes to the third party.
                        pwdInputPending = false;
                        doPay(payType, tradeNo, 1, "", "", totalMoney);
                    }
                }
                break;

            // The row reaches here only while it stays clickable; updateBalanceView turns clicks
            // off when the balance is short or zero, after this listener was attached.
            case R.id.rl_balance_content:   //进入设置支付密码界面,或者显示余额密码输入
                if (!TextUtils.isEmpty(payPwdState)) {
                    // Only "false" leads to setup; any other non-empty state opens the balance
                    // password page.
                    if ("false".equals(payPwdState)) { //未设置支付密码，进入设置密码
                        Intent intent = new Intent(getContext(), SettingPayPwdActivity.class);
                        intent.putExtra("totalMoney", totalMoney);
                        intent.putExtra("tradeNo", tradeNo);
                        startActivityForResult(intent, REQUEST_SET_PAY_PWD);
                    } else { //已设置，进入余额密码输入
                        // InputPayPwdActivity handles the balance-only payment; its result code 2
                        // closes this page.
                        Intent intent = new Intent(getContext(), InputPayPwdActivity.class);
                        intent.putExtra("totalMoney", totalMoney);
                        intent.putExtra("tradeNo", tradeNo);
                        startActivityForResult(intent, REQUEST_INPUT_PWD);
                    }
                } else {
                    // With the state unknown the row does nothing but re-query, and the user has
                    // to tap again.
                    showLoading();
                    ((ISelectPayPwdPresenter) presenter).queryPayPwdState(ZJSJApplication.getInstance().getTokenId(), ZJSJApplication.getInstance().getUserBean().memberNo);
                }
                break;
        }
    }


    /**
     * 拉起第三方支付
     *
     * @param payType       第三方支付类型 1支付宝  2微信
     * @param tradeNo       流水号
     * @param payMode       1 只用第三方支付  0 同时使用余额和支付密码
     * @param balancePayAmt 余额支付金额(取自余额)
     * @param payPwd        支付密码
     * @param otherPayAmt   其他支付金额(第三方支付金额)
     */
    final void doPay(final int payType, final String tradeNo, final int payMode, final String balancePayAmt, final String payPwd, String otherPayAmt) {
        // Every outcome comes back through the callback keyed by channel name in from; the balance
        // amount and password are only meaningful when payMode is 0.
        PayUtils.pay(this, payType, ZJSJApplication.getInstance().getTokenId(), tradeNo, payMode, balancePayAmt, payPwd, otherPayAmt, new PayUtils.OnPayResultCallBack() {


            @Override
            public void onResult(String from, String status) {
                switch (from) {
                    // A "Balance" result triggers nothing on this page.
                    case "Balance":
                        break;
                    case "AlipayQuick":
                        // Both 9000 and 8000 are verified on the server through checkPayStatus,
                        // because 8000 leaves the outcome unknown; every other code goes straight
                        // to the confirmation dialog.
                        if (TextUtils.equals(status, "9000")) {//9000: 订单支付成功
                            // Uses the field rather than the parameter; every caller passes the
                            // field, so both hold the same trade number.
                            checkPayStatus(SelectPayTypeActivity.this.tradeNo, from);
                        } else if (TextUtils.equals(status, "8000")) {//8000: 正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                            checkPayStatus(SelectPayTypeActivity.this.tradeNo, from);
                        } else {//其余的都是支付失败
                            showPaymentConfirmDialog();
                        }
                        break;

                    case "WeChatMobile":
                        // For WeChat, 0 is success, -1 is failure and -2 is a cancel; any other
                        // code triggers nothing.
                        if ("0".equals(status)) {
                            checkPayStatus(SelectPayTypeActivity.this.tradeNo, from);
                        } else if ("-1".equals(status)) {//支付失败
                            showPaymentConfirmDialog();
                        } else if ("-2".equals(status)) {//用户取消支付
                            showPaymentConfirmDialog();
                        }
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });

    }

    /**
     * 请求支付状态
     *
     * @param tradeNo 流水号
     * @param payWay  支付方式
     */
    private void checkPayStatus(String tradeNo, String payWay) {
        // The server's answer is the final word: "true" toasts success and posts
        // UpdateShoppingCart so cart listeners refresh, and either answer ends in the confirmation
        // dialog.
        PayUtils.queryPayStatus(this, tradeNo, payWay, new PayUtils.OnPayStatusCallBack() {


            @Override
            public void onPaymentStatus(String paymentStatus) {
                if ("true".equals(paymentStatus)) {
                    showError(getString(R.string.pay_success));
                    EventBus.getDefault().post(new UpdateShoppingCart());
                    showPaymentConfirmDialog();
                } else {
                    showPaymentConfirmDialog();
                }
            }

            @Override
            public void onStatusError(String error) {
                // A failed status query only shows a toast, and no confirmation dialog follows.
                showError(error);
            }
        });

    }


    @Override
    public void showPayPwdState(String errorMessage) {
        // The presenter passes the password state through this parameter, and it is stored
        // unchanged for onClick to compare.
        payPwdState = errorMessage;
    }

    @Override
    public void showConfirmPayData(ConfirmPayBean.ConfirmData confirmData) {

    }

    @Override
    public void showBalance(QueryBalance result) {   //余额信息
        // With null data nothing is stored and the loading dialog is not hidden here.
        if (result.data != null) {
            queryBalance = result;
            // The available amount is shown exactly as the server sent it.
            balanceText.setText(queryBalance.data.availableAmount);
            updateBalanceView();
            hideLoading();
        }
    }

    /**
     * 更新余额面板的显示
     */
    private void updateBalanceView() {
        BigDecimal totalMoneyDecimal = new BigDecimal("0");
        // Subtracting as BigDecimal built from the strings avoids binary rounding before the
        // result becomes a double. For example, "88.80" - "100.00" gives -11.2, which means the
        // balance is enough.
        otherPayAmount = (new BigDecimal(totalMoney)).subtract(new BigDecimal(queryBalance.data.availableAmount)).doubleValue();
        // When the balance is enough, the arrow shows and the row stays clickable, so paying from
        // balance goes through the row's password page, and the checkbox and amount split are
        // hidden.
        if (otherPayAmount <= 0.0) {   //余额充足
            advancePaymentText.setText(getString(R.string.selectPayType_advancepayment_enough));
            nextArrow.setVisibility(View.VISIBLE);
            balancePayCheckBox.setVisibility(View.GONE);
            payInfoLayout.setVisibility(View.GONE);
        } else if (otherPayAmount > 0.0) {   //余额不足，提示还需要支付
            advancePaymentText.setText(getString(R.string.selectPayType_advancepaymentnot_enough));
            advancePaymentText.setTextColor(getResources().getColor(R.color.eb301f));
            nextArrow.setVisibility(View.GONE);
            balancePayCheckBox.setVisibility(View.VISIBLE);
            balanceContentLayout.setClickable(false);   //余额不足时，余额栏不可点击，改用勾选框
            payInfoLayout.setVisibility(View.VISIBLE);   //余额不足时，显示支付金额信息
            rechargeButton.setVisibility(View.VISIBLE);   //余额不足时，显示充值按钮
        }

        // The balance is compared as text, so only these three spellings count as zero; a zero
        // balance cannot be chosen by row or by checkbox.
        if ("0".equals(queryBalance.data.availableAmount) || "0.00".equals(queryBalance.data.availableAmount) || "0.0".equals(queryBalance.data.availableAmount)) {   //当且仅当余额为0时，余额无效
            balancePayCheckBox.setVisibility(View.GONE);
            nextArrow.setVisibility(View.GONE);
            balanceContentLayout.setClickable(false);
        }
    }

    @Override
    public void showPayStatus(PayStatusBean result) {
        // result.data is read without a null check. Success adds a toast, and both outcomes end in
        // the confirmation dialog.
        if (result != null) {
            if ("true".equals(result.data.paymentStatus)) {
                showError(getString(R.string.pay_success));
                showPaymentConfirmDialog();
            } else {
                showPaymentConfirmDialog();
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Alipay and WeChat exclude each other: checking one unchecks the other, which fires this
        // method again for that box with isChecked false.
        switch (buttonView.getId()) {
            case R.id.cb_alipay:   //余额和支付宝都得考虑
                if (isChecked) {   //选中支付宝
                    payType = 1;
                    weipayCheckBox.setChecked(false);
                    // queryBalance is read only when the balance box is checked, and that box
                    // becomes visible only after the balance loaded.
                    if (balancePayCheckBox.isChecked()) {   //支付宝，含余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        // For example, a total of 100 and a balance of 30 show 30 and 70.0 here,
                        // because otherPayAmount is a Double printed with its default text.
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + otherPayAmount);
                    } else {    //支付宝 ，无余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + totalMoney);
                    }
                } else {    //移除支付宝
                    // Calling setChecked(false) on a box that is already unchecked changes nothing
                    // and does not fire the listener again.
                    alipayCheckBox.setChecked(false);
                    if (balancePayCheckBox.isChecked()) {   //移除支付宝，只有余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    } else {    //移除支付宝，并且没有余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    }
                }
                break;

            case R.id.cb_weipay:  //微信，余额都存在的情况
                if (isChecked) {
                    payType = 2;
                    alipayCheckBox.setChecked(false);
                    if (balancePayCheckBox.isChecked()) {  //微信，含余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + otherPayAmount);
                    } else {   //微信下，无余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + totalMoney);
                    }
                } else {   //移除微信
                    // Same as the Alipay case: unchecking only redraws the amounts, and payType
                    // keeps its last value.
                    weipayCheckBox.setChecked(false);
                    if (balancePayCheckBox.isChecked()) {   //有余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    } else {  //没有余额
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    }
                }
                break;

            case R.id.cb_balancepay:
                // When no third party is checked, the whole balance is shown against 0.00 from
                // other channels.
                if (isChecked) {   //有余额
                    if (weipayCheckBox.isChecked() || alipayCheckBox.isChecked()) {//有余额，有第三方，显示对应数值
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + otherPayAmount);
                    } else {   //有余额，无第三方
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + queryBalance.data.availableAmount);
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    }
                } else {   //移除余额
                    if (weipayCheckBox.isChecked() || alipayCheckBox.isChecked()) {//移除余额，有第三方
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + totalMoney);
                    } else {   //移除余额，无第三方
                        balanceMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                        otherPayMoneyText.setText(getString(R.string.selectPayType_moneysymbol) + "0.00");
                    }
                }
                break;
        }
        // After any change, the pay button is enabled only while Alipay or WeChat is checked.
        boolean isSelect = weipayCheckBox.isChecked() || alipayCheckBox.isChecked();   //设置支付按钮的样式
        if (!isSelect) {
            payButton.setClickable(false);
            payButton.setBackgroundColor(getResources().getColor(R.color.font_main_color));
        } else {
            payButton.setClickable(true);
            payButton.setBackgroundColor(getResources().getColor(R.color.theme));
        }
    }


    /**
     * 显示支付确认的对话框
     */
    final void showPaymentConfirmDialog() {
        // Asks whether the payment succeeded and cannot be dismissed by touching outside it. Both
        // buttons navigate and then finish this activity.
        final NormalDialog dialog = new NormalDialog(SelectPayTypeActivity.this);
        dialog.showTitle(false).contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(ZJSJApplication.getInstance().getString(R.string.selectPayType_DoyouPaySuccess))
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.no), getString(R.string.ok))
                .cornerRadius(4.0F).show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
                // The left button goes to the download page, to the privileges page after posting
                // a user-info refresh, or to the order list with type 1.
                if (fromDownload) {
                    startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                } else if (fromH5) {   /*H5点击事件*/
                    EventBus.getDefault().post(new RequestUserInfoEvent());
                    AppManager.openWebPage(SelectPayTypeActivity.this, GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                } else {
                    gotoMyOrder(1);
                }
                finish();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                // The right button matches the left, except that the H5 case asks MainActivity to
                // show its owner page and the order list opens with type 2.
                if (fromDownload) {
                    startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                } else if (fromH5) {
                    EventBus.getDefault().post(new RequestUserInfoEvent());
                    EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_OWNER));
                } else {
                    gotoMyOrder(2);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still open so it is not left attached to the destroyed
        // activity.
        UIUtils.dismissDialog(dialog);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SET_PAY_PWD:   //检查下密码状态更新
                // Only result 10 marks the password as set; any other result keeps the previous
                // state.
                if (10 == resultCode) {
                    payPwdState = "true";
                }
                break;

            case REQUEST_INPUT_PWD:  //输入支付密码页面返回
                if (resultCode == 2) {  //返回码为2时关闭当前页面
                    finish();
                }
                break;
        }
    }


    /**
     * 显示放弃支付的确认对话框，str 为 "1" 时确认后关闭当前页面
     */
    private void showExitDialog(final String str) {
        // "1" selects the give-up text and "2" the pay prompt; any other value leaves the content
        // null.
        String message = null;
        if ("1".equals(str)) {
            message = ZJSJApplication.getInstance().getString(R.string.Give_up_the_payment);
        } else if ("2".equals(str)) {
            message = ZJSJApplication.getInstance().getString(R.string.Do_you_pay);
        }
        final NormalDialog dialog = new NormalDialog(SelectPayTypeActivity.this);
        dialog.showTitle(false).contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(message)
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue), ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .cornerRadius(4.0F).show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                // Cancel only closes the dialog and the user stays on this page.
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                // With "1" the page finishes after optional navigation. With "2" the dialog only
                // closes.
                if ("1".equals(str)) {
                    if (fromDownload) {
                        startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                        finish();
                    } else if (fromH5) {
                        AppManager.openWebPage(SelectPayTypeActivity.this, GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                        finish();
                    } else {
                        finish();
                    }
                } else if ("2".equals(str)) {

                }
            }
        });
    }

    /**
     * 进入我的订单
     */
    private void gotoMyOrder(int type) {
        // Closes any open MyOrderActivity first so a fresh one opens on top. The order count is
        // cached under the username plus "TOTAL_ORDER_NUM", and a missing value becomes 0.
        AppManager.finishActivity(MyOrderActivity.class);
        String number = ACache.get(ZJSJApplication.getInstance()).getAsString(ZJSJApplication.getInstance().getUserBean().getUsername() + "TOTAL_ORDER_NUM");
        Intent intent = new Intent(getContext(), MyOrderActivity.class);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(number)) {
            intent.putExtra("TotalOrderNum", Integer.valueOf(number));
        } else {
            intent.putExtra("TotalOrderNum", 0);
        }
        startActivityForResult(intent, 14);
    }

    /**
     * 弹出支付密码的输入
     */
    public void showPayPwdDialog() {
        // The dialog shows the whole available balance, because a mixed payment spends all of it.
        PayInputPwdDialog inputPwdDialog = new PayInputPwdDialog(SelectPayTypeActivity.this);
        inputPwdDialog.show(R.style.myDialogAnim);
        inputPwdDialog.setCornerRadius(4.0F);
        inputPwdDialog.setAmount(queryBalance.data.availableAmount);
        inputPwdDialog.setCanceledOnTouchOutside(false);
        inputPwdDialog.setCallBack(new PayInputPwdDialog.CallBackInterface() {
            @Override
            public void onPasswordEntered(String payPassword) {   //当密码输入完毕后
                // For example, with a total of 100 and a balance of 30, this calls doPay(payType,
                // tradeNo, 0, "30", password, "70.0").
                pwdInputPending = true;
                doPay(payType, tradeNo, 0, queryBalance.data.availableAmount, payPassword, String.valueOf(otherPayAmount));
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation and is reported as consumed; other keys get the
        // default handling.
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog("1");
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


}
