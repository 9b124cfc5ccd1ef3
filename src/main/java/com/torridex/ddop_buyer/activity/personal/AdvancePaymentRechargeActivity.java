/*
 * Shows the account's available prepaid balance and links to recharging and to two recharge
 * histories. onCreate binds the views, then loadData opens a loading dialog and asks the presenter
 * for the balance. The presenter receives this activity as its view, and showBalance reveals the
 * root layout and fills in the amount. The list-related view callbacks are empty, and click
 * handling dispatches on view id.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.domain.QueryBalance;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.AdvancePaymentRechargeModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.AdvancePaymentRechargePresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IAdvancePaymentRechargedPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IAdvancePaymentRechargeView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

public class AdvancePaymentRechargeActivity extends BaseActivity implements IAdvancePaymentRechargeView {

    @Bind(R.id.tv_account_money)
    TextView money;
    @Bind(R.id.bt_recharge)
    Button recharge;
    @Bind(R.id.piv_record_alipay)
    PersonalItemView aliAndWechat;
    @Bind(R.id.piv_record_bankcard)
    PersonalItemView bankCard;
    @Bind(R.id.rl_advanceroot)
    RelativeLayout root;

    /**
     * loading dialog
     */
    private Dialog loadingDialog;
    private RecyclerAdapterWithHF adapter;

    @Override
    protected Presenter createPresenter() {
        // The presenter comes from buildPresenter. Whatever it returns must implement
        // IAdvancePaymentRechargedPresenter, because loadData casts to that type.
        return buildPresenter();
    }

    /**
     * loadData runs before bindListeners, so the balance request is already under way before the
     * click handlers are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.charge_history));
        setContentView(R.layout.activity_advancepayment);
        ButterKnife.bind(this);

        loadData();
        
        bindListeners();
    }

    private void bindListeners() {
        recharge.setOnClickListener(this);
        aliAndWechat.setOnClickListener(this);
        bankCard.setOnClickListener(this);
    }

    /**
     * Opens the loading dialog, then asks the presenter for the balance. The cast works only while
     * presenter holds what buildPresenter returned.
     */
    private void loadData() {
        showLoading();

        ((IAdvancePaymentRechargedPresenter) presenter).loadBalance();
    }

    /**
     * Protected, so a subclass can supply another presenter. Whatever it returns is also what
     * loadData casts, so it must implement IAdvancePaymentRechargedPresenter. Each call makes a
     * new model.
     */
    protected IAdvancePaymentRechargedPresenter buildPresenter() {
        return new AdvancePaymentRechargePresenter(this, new AdvancePaymentRechargeModel());
    }

    /**
     * The deposit-record, refresh, load-more, has-more and empty-view callbacks in this class are
     * empty; this screen shows only the balance.
     */
    @Override
    public void showDepositRecords(List<DepositRecordsItems> depositRecordsItems) {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog with a null message and keeps it in loadingDialog,
        // replacing the earlier reference, so hideLoading closes the most recent one.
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

    @Override
    public void showError(String message) {
        // A null or empty message produces no toast.
        if(!TextUtils.isEmpty(message)){
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_recharge:
                // getContext returns this activity, so each Intent here is built from it.
                Intent intent = new Intent(getContext(),RechargeCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.piv_record_alipay:
                Intent intent1 = new Intent(getContext(),RechargeHistoryListActivity.class);
                startActivity(intent1);
                break;

            case R.id.piv_record_bankcard:
                Intent intent2 = new Intent(getContext(),BankRechargeHistoryListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void setHasMore(boolean error) {

    }

    @Override
    public void showEmptyView(boolean enabled) {
        
    }

    @Override
    public void showBalance(QueryBalance queryBalance) {
        // root is shown only here, once a balance has arrived. availableAmount is read from
        // queryBalance.data, so both must be non-null.
        root.setVisibility(View.VISIBLE);
        money.setText(queryBalance.data.availableAmount);
    }
}
