/*
 * Menu screen that links to four history lists: trade records, recharge records, points history
 * and downloads. onCreate binds the rows, sets the title and makes the activity the click listener
 * for every row. onClick then maps the id of the tapped row to the activity it starts. The loading
 * and error methods fill in the base activity's view contract, and none of them is called anywhere
 * in this class.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.PersonalItemView;

public class MoneyTradeHistoryActivity extends BaseActivity {
    @Bind(R.id.piv_trading_record)
    PersonalItemView tradingRecordItem;
    @Bind(R.id.piv_charge_history)
    PersonalItemView chargeHistoryItem;
    @Bind(R.id.piv_integral_history)
    PersonalItemView integralHistoryItem;
    @Bind(R.id.piv_download_history)
    PersonalItemView downloadHistoryItem;

    /**
     * Set only by showLoading and dismissed by hideLoading.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_history);
        ButterKnife.bind(this);
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        tradingRecordItem.setOnClickListener(this);
        chargeHistoryItem.setOnClickListener(this);
        integralHistoryItem.setOnClickListener(this);
        downloadHistoryItem.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTitle2(getString(R.string.money_trade_history));
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void showLoading() {
        // getContext returns this activity, so the dialog is attached to this screen.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(),null);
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

    /**
     * Empty or null messages are ignored, so callers can pass an empty error without producing a
     * blank toast.
     */
    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)){
            showShortToast(message);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Each row opens its own screen with no extras. Tapping a row again starts another instance,
     * because no launch flags are set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //交易记录
            case R.id.piv_trading_record:
                startActivity(new Intent(getContext(), TradeRecordActivity.class));
                break;
            //充值记录
            case R.id.piv_charge_history:
                startActivity(new Intent(getContext(), AdvancePaymentRechargeActivity.class));
                break;
            //积分记录
            case R.id.piv_integral_history:
                startActivity(new Intent(getContext(), IntegralHistoryActivity.class));
                break;
            //下载记录
            case R.id.piv_download_history:
                startActivity(new Intent(getContext(), DownloadHistoryActivity.class));
                break;
        }
    }
}
