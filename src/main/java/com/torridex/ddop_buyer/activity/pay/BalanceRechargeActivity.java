/*
 * Lets the user pay a recharge amount passed in by intent, either by bank transfer or through one
 * of two mutually exclusive online pay types chosen with check boxes. The pay button stays grey
 * and unclickable until a box is ticked. Tapping it picks goods and sku numbers from the grade
 * data and asks the presenter to recharge. When an order arrives in showVirtualOrder,
 * pendingAction decides whether to open the bank transfer screen or hand the trade number to
 * PayUtils.pay. Callbacks from PayUtils either query the payment status or show a dialog, and the
 * dialog's buttons post EventBus events and finish the activity.
 */
package com.torridex.ddop_buyer.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.api_bean.GradeListData;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.event.RequestUserInfoEvent;
import com.torridex.ddop_buyer.event.UpdateShoppingCart;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.paymodel.BalanceRechargeModel;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.BalanceRechargePresenter;
import com.torridex.ddop_buyer.mvp.presenter.paypresenter.IBalanceRechargePresenter;
import com.torridex.ddop_buyer.mvp.view.payview.IBalanceRechargeView;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.pay.PayUtils;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnLeftClickL;
import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

import de.greenrobot.event.EventBus;

public class BalanceRechargeActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, IBalanceRechargeView {
    @Bind(R.id.tv_money)
    TextView       moneyText;
    @Bind(R.id.rl_bankcard_content)
    RelativeLayout bankcardLayout;
    @Bind(R.id.cb_alipay)
    CheckBox       alipayCheckBox;
    @Bind(R.id.cb_weipay)
    CheckBox       wechatCheckBox;
    @Bind(R.id.bt_pay)
    Button         payButton;

    /**
     * Replaced by a new dialog on each showLoading, so hideLoading dismisses only the most recent
     * one.
     */
    private Dialog loadingDialog;
    private String money;
    private String level;
    private String currentLevel;
    /**
     * Chooses the prepay entry: when true the pay button looks for level "-1", otherwise for the
     * level extra.
     */
    private boolean firstInput;
    private GradeListData gradeData;
    /**
     * Holds -1 until a click; the bank card row sets 0 and the pay button sets 1. While it is
     * still -1, showVirtualOrder ignores any order it receives.
     */
    private int pendingAction = -1; //当前响应用户点击的动作（是支付还是选择汇款界面）
    /**
     * Set to 1 when the Alipay box is ticked and 2 when the WeChat box is ticked. Unticking does
     * not reset it, so it keeps the last ticked type. It is passed to PayUtils.pay as the pay
     * type.
     */
    int selectedPayType;


    @Override
    protected Presenter createPresenter() {
        // buildPresenter builds the presenter, which links this view to a new BalanceRechargeModel.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.selectPayType_title));
        // The layout must be inflated before ButterKnife.bind looks up the views in it.
        setContentView(R.layout.activity_balance_recharge);
        ButterKnife.bind(this);

        money = getIntent().getStringExtra("money");
        level = getIntent().getStringExtra("level");
        firstInput = getIntent().getBooleanExtra("isFirstinput", false);
        currentLevel = getIntent().getStringExtra("CurrentLevel");
        gradeData = (GradeListData) getIntent().getParcelableExtra("GradeData");
        // Both calls touch bound views, so they must come after ButterKnife.bind. The extras are
        // read first so initPayViews can show money.
        initPayViews();
        bindListeners();
    }


    private void bindListeners() {
        bankcardLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        alipayCheckBox.setOnCheckedChangeListener(this);
        wechatCheckBox.setOnCheckedChangeListener(this);
    }

    private void initPayViews() {
        // Starts in the same grey, unclickable state that onCheckedChanged restores when neither
        // box is ticked.
        payButton.setBackgroundColor(getResources().getColor(R.color.font_main_color));
        payButton.setClickable(false);

        moneyText.setText(money);
    }

    protected IBalanceRechargePresenter buildPresenter() {
        return new BalanceRechargePresenter(this, new BalanceRechargeModel());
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
        // Null or empty messages give no toast. The status callback also uses this method to show
        // its success text.
        if (!TextUtils.isEmpty(msg))
            showShortToast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bankcard_content:
                // This path opens the transfer screen straight away without a trade number,
                // passing CurrentLevel; the path in showVirtualOrder instead passes tradeNo and no
                // CurrentLevel.
                pendingAction = 0;
                Intent toAtrractInvest = new Intent(getContext(), BankcardTransferActivity.class);
                toAtrractInvest.putExtra("money", money);
                toAtrractInvest.putExtra("input", false);
                toAtrractInvest.putExtra("isFirstinput", firstInput);
                toAtrractInvest.putExtra("CurrentLevel", currentLevel);
                toAtrractInvest.putExtra("GradeData", PG.createParcelable(gradeData));
                startActivity(toAtrractInvest);
                break;
            case R.id.bt_pay:
                // Nothing happens unless a pay type is ticked and PayUtils.isPayIdle() returns
                // true.
                if ((wechatCheckBox.isChecked() || alipayCheckBox.isChecked()) && PayUtils
                        .isPayIdle()) {
                    pendingAction = 1;
                    showLoading();
                    // Both stay null if no entry matches. The loops never break, so the last
                    // matching entry wins: with levels ["-1", "2", "-1"] and firstInput true, the
                    // third entry's numbers are sent.
                    String goodsNo = null;
                    String skuNo = null;
                    if (firstInput) {
                        for (int i = 0; i < gradeData.prepayList.size(); i++) {
                            if ("-1".equals(gradeData.prepayList.get(i).level)) {
                                goodsNo = gradeData.prepayList.get(i).goodsNo;
                                skuNo = gradeData.prepayList.get(i).skuNo;
                            }
                        }
                    } else {
                        for (int i = 0; i < gradeData.prepayList.size(); i++) {
                            if (level.equals(gradeData.prepayList.get(i).level)) {
                                goodsNo = gradeData.prepayList.get(i).goodsNo;
                                skuNo = gradeData.prepayList.get(i).skuNo;
                            }
                        }
                    }
                    ((IBalanceRechargePresenter) presenter).recharge(1, goodsNo, skuNo, 5, money);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_alipay:
                if (isChecked) {
                    selectedPayType = 1;
                    wechatCheckBox.setChecked(false);
                } else {
                    alipayCheckBox.setChecked(false);
                }
                break;
            case R.id.cb_weipay:
                if (isChecked) {
                    selectedPayType = 2;
                    alipayCheckBox.setChecked(false);
                } else {
                    wechatCheckBox.setChecked(false);
                }
                break;
        }

        // The button state is recomputed from both boxes after every change, including the nested
        // ones.
        if (wechatCheckBox.isChecked() || alipayCheckBox.isChecked()) {
            payButton.setClickable(true);
            payButton.setBackgroundColor(getResources().getColor(R.color.theme));
        } else {
            payButton.setClickable(false);
            payButton.setBackgroundColor(getResources().getColor(R.color.font_main_color));
        }
    }

    @Override
    public void showVirtualOrder(AddVirtualOrderBean.VirtualOrderData data) {
        // An order that arrives before any click is dropped.
        if(pendingAction!=-1){
            if (pendingAction == 0) {
                //跳转到银行汇款
                Intent toAtrractInvest = new Intent(getContext(), BankcardTransferActivity.class);
                toAtrractInvest.putExtra("money", money);
                toAtrractInvest.putExtra("input", false);
                toAtrractInvest.putExtra("isFirstinput", firstInput);
                toAtrractInvest.putExtra("tradeNo", data.tradeNo);
                toAtrractInvest.putExtra("GradeData", PG.createParcelable(gradeData));
                startActivity(toAtrractInvest);
            } else {
                //去支付
                startPay(selectedPayType, data.tradeNo, 1, "", "", data.totalAmount);
            }
        }

    }


    private void startPay(int payType, final String tradeNo, int type, String payPass, String
            coupon, String price) {
        // The token comes from the application instance. The callback carries tradeNo so the
        // status query can use it later.
        PayUtils.pay(this, payType, ZJSJApplication.getInstance().getTokenId(), tradeNo, type,
                payPass, coupon, price, new PayResultCallBack(this, tradeNo));

    }



    void confirmPayResult(String billNo, final String payType) {
        // The trade number serves as the bill number, and the pay type string is passed on exactly
        // as the pay result reported it.
        PayUtils.queryPayStatus(this, billNo, payType, new PayStatusCallBack(this));
    }


    /**
     * The dialog cannot be closed by touching outside it, so the user must pick a button. The left
     * button opens the privileges page and the right button goes to the owner tab. Both post
     * RequestUserInfoEvent and finish the activity.
     */
    final void showPaySuccessDialog(){
        final NormalDialog dialog = new NormalDialog(this);
        dialog.showTitle(false)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_main_color))
                .content(ZJSJApplication.getInstance().getString(R.string.selectPayType_DoyouPaySuccess))
                .btnTextColor(ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue),
                        ZJSJApplication.getInstance().getResources().getColor(R.color.font_blue))
                .btnText(getString(R.string.no), getString(
                        R.string.ok)).cornerRadius(4f)
                .show(R.style.myDialogAnim);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnLeftClickL(new OpenPrivilegesLeftClick(this, dialog));
        dialog.setOnBtnRightClickL(new ShowOwnerTabRightClick(this));
    }

    /**
     * Routes the result code of each pay channel either to a server status check or to the dialog.
     */
    static class PayResultCallBack implements PayUtils.OnPayResultCallBack {

        final BalanceRechargeActivity activity;
        final String tradeNo;

        PayResultCallBack(BalanceRechargeActivity activity, String tradeNo) {
            this.activity = activity;
            this.tradeNo = tradeNo;
        }

        @Override
        public void onResult(String payType, String result) {
            // A switch on a String throws NullPointerException if payType is null.
            switch (payType) {
                case "WeChatMobile":
                    // Only the codes "0", "-1" and "-2" are handled. Any other WeChat code does
                    // nothing, leaving the loading dialog showing.
                    if ("0".equals(result)) {
                        //支付成功
                        activity.confirmPayResult(tradeNo, payType);
                    } else if ("-1".equals(result)) {
                        //支付失败
                        activity.showPaySuccessDialog();
                    } else if ("-2".equals(result)) {
                        //支付失败
                        activity.showPaySuccessDialog();
                    }
                    break;
                case "AlipayQuick":
                    // Both "9000" and "8000" lead to a server status query. Every other Alipay
                    // code shows the dialog directly.
                    if (TextUtils.equals(result, "9000")) {
                        activity.confirmPayResult(tradeNo, payType);
                    } else {
                        if (TextUtils.equals(result, "8000")) {
                            activity.confirmPayResult(tradeNo, payType);
                        } else {
                            activity.showPaySuccessDialog();
                        }
                    }
                    break;
                // A "Balance" result, like any unmatched pay type, has no effect here.
                case "Balance":

                    break;
            }
        }

        @Override
        public void onError(String msg) {
            activity.showError(msg);
        }
    }

    static class PayStatusCallBack implements PayUtils.OnPayStatusCallBack {

        final BalanceRechargeActivity activity;

        PayStatusCallBack(BalanceRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPaymentStatus(String status) {
            // Only the exact string "true" counts. Null or any other value shows the dialog
            // without the success toast or the cart event.
            if ("true".equals(status)) {
                activity.showError(activity.getString(R.string.pay_success));
                // The cart refresh is posted only after the server confirms the payment.
                EventBus.getDefault().post(new UpdateShoppingCart());
                activity.showPaySuccessDialog();
            } else {
                activity.showPaySuccessDialog();
            }
        }

        @Override
        public void onStatusError(String msg) {
            activity.showError(msg);
        }
    }

    static class OpenPrivilegesLeftClick implements OnBtnLeftClickL {

        final BalanceRechargeActivity activity;
        final NormalDialog dialog;

        OpenPrivilegesLeftClick(BalanceRechargeActivity activity, NormalDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onBtnLeftClick() {
            // The dialog is dismissed before the activity finishes, and the page URL is built by
            // appending a fixed path to GetURL.WEB_BASE_URL.
            dialog.dismiss();
            EventBus.getDefault().post(new RequestUserInfoEvent());
            AppManager.openWebPage(activity, GetURL.WEB_BASE_URL+"/privileges.html?from=app");
            activity.finish();
        }
    }

    static class ShowOwnerTabRightClick implements OnBtnRightClickL {

        final BalanceRechargeActivity activity;

        ShowOwnerTabRightClick(BalanceRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBtnRightClick() {
            // Both events are posted before finish, asking for a user info refresh and for
            // MainActivity to switch to its owner page.
            EventBus.getDefault().post(new RequestUserInfoEvent());
            EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_OWNER));
            activity.finish();
        }
    }
}
