/*
 * Shows one deposit record passed in by the launching intent, without loading anything itself.
 * onCreate sets the header title and layout, binds the views, reads the record from the Detaildata
 * extra, and then copies its id, channel, amount, level and creation time into the text views. A
 * field that is empty leaves its view's layout text unchanged. Of the callbacks inherited from
 * BaseActivity, showLoading and hideLoading create and dismiss a dialog, and showError shows a
 * short toast.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

/**
 * description : 其他付款方式充值详情界面
 */
public class OtherPayRechargeDetailActivity extends BaseActivity {

    /**
     * Read from the "Detaildata" parcelable extra in onCreate. showRecordDetail reads its fields
     * directly, so it must be non-null.
     */
    private DepositRecordsItems depositRecord;
    /** 充值流水号 */
    @Bind(R.id.tv_recharge_id)
    TextView recordIdText;
    /** 充值渠道 */
    @Bind(R.id.tv_recharge_channel)
    TextView channelText;
    /** 充值金额 */
    @Bind(R.id.tv_recharge_money)
    TextView moneyText;
    /** 充值等级 */
    @Bind(R.id.tv_recharge_level)
    TextView levelText;
    /**  充值时间*/
    @Bind(R.id.tv_recharge_date)
    TextView dateText;
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findTitleHeaderBar().setTitle(getString(R.string.recharge_query));
        setContentView(R.layout.activity_otherpayrechargedetail);
        ButterKnife.bind(this);
        // This runs after ButterKnife.bind because showRecordDetail writes into the bound text views.
        depositRecord = (DepositRecordsItems) getIntent().getParcelableExtra("Detaildata");
        //初始化
        showRecordDetail();
    }

    private void showRecordDetail() {
        // Each value is written only when it is non-empty, so a null or empty field keeps whatever
        // the layout shows.
        if (!TextUtils.isEmpty(depositRecord.recordId)){
            recordIdText.setText(depositRecord.recordId);
        }
        if (!TextUtils.isEmpty(depositRecord.paymethod)){
            channelText.setText(depositRecord.paymethod);
        }
        if (!TextUtils.isEmpty(depositRecord.amount)){
            // The amount gets the yuan string appended, so an amount of "100" displays as 100
            // followed by that suffix.
            moneyText.setText(depositRecord.amount+getString(R.string.yuan));
        }
        if (!TextUtils.isEmpty(depositRecord.level)) {
            // A level of "0" shows as a dash placeholder instead of the digit. Any other non-empty
            // level is shown as given.
            if ("0".equals(depositRecord.level)) {
                levelText.setText("- -");
            } else {
                levelText.setText(depositRecord.level);
            }
        }
        if (!TextUtils.isEmpty(depositRecord.createTime)){
            dateText.setText(depositRecord.createTime);
        }

    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog and overwrites loadingDialog, so hideLoading dismisses
        // only the most recent one.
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
        // A null or empty message is ignored instead of being shown as an empty toast.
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

    }
}
