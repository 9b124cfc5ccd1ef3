/*
 * Shows the signed-in user's trade records and account balance in a paged list, with a recharge
 * button that opens the recharge screen. onCreate binds the views and sets up the list, then
 * loadRecords shows a loading dialog and asks the presenter for the first page. The presenter
 * answers through the ITradeRecordView callbacks. showTradeRecords fills in the balance and the
 * list and then hides the loading state. Later pages arrive through the pull layout's load-more
 * handler, and setHasMore decides whether more can be requested.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.adapter.TradeRecordAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.TradeRecordBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.TradeRecordModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.ITradeRecordPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.TradeRecordPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ITradeRecordView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.DividerItemDecoration;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

public class TradeRecordActivity extends BaseActivity implements ITradeRecordView {
    @Bind(R.id.tv_trade_account_money)
    EnCipherTextView moneyView;
    @Bind(R.id.rv_records)
    RecyclerView recordList;
    @Bind(R.id.pull_traderecord)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.rl_balance)
    RelativeLayout balanceLayout;
    @Bind(R.id.bt_recharge)
    Button rechargeButton;
    @Bind(R.id.tv_noGoods)
    NoDataReminder noDataReminder;
    private Dialog loadingDialog;
    private RecyclerAdapterWithHF recordAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.trading_record));
        setContentView(R.layout.activity_trade_record);
        // Must run before any use of recordList, refreshLayout or rechargeButton, because until
        // then those fields are null.
        ButterKnife.bind(this);
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.addItemDecoration(new DividerItemDecoration(this, 1));
        loadRecords();
        rechargeButton.setOnClickListener(this);
    }


    private void loadRecords() {
        showLoading();
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Turns off pull-down refresh, so the only further loads come from the load-more handler
        // at the bottom of the list.
        refreshLayout.setEnabled(false);
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((ITradeRecordPresenter) presenter).loadTradeRecords("");
            }
        });
        ((ITradeRecordPresenter) presenter).loadTradeRecordsByDate(ZJSJApplication.getInstance().getTokenId(), "");
    }


    /**
     * 扩展子类实现
     *
     * @return 获得并绑定到当前Activity上的Presenter
     */
    @Override
    protected Presenter createPresenter() {
        // Goes through buildPresenter so that a subclass can supply another presenter. loadRecords
        // casts the result to ITradeRecordPresenter, so any override must return that type.
        return buildPresenter();
    }

    protected ITradeRecordPresenter buildPresenter() {
        return new TradeRecordPresenter(this, new TradeRecordModel());
    }


    @Override
    public void showLoading() {
        // Each call builds a new dialog and overwrites the reference. hideLoading dismisses only
        // the dialog this field holds when it runs.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        // Also ends any running refresh or load-more animation, so one call closes every progress
        // indicator on the screen.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message))
            showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_recharge:
                intent = new Intent(getContext(), RechargeCenterActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showTradeRecords(List<TradeRecordBean.RecordList> records, String totalCurrency) {
        // The balance row and the recharge button become visible only once the first result
        // arrives.
        balanceLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(totalCurrency)) {
            moneyView.setText(totalCurrency);
        } else {
            // A null or empty total is shown as "0.00" rather than left blank.
            moneyView.setText("0.00");
        }
        // The adapter is built once, around the list from the first call. Later calls only notify,
        // so new rows appear only if they were put into that same list object.
        if (recordAdapter == null) {
            TradeRecordAdapter adapter = new TradeRecordAdapter(this, records, 1);
            recordAdapter = new RecyclerAdapterWithHF(adapter);
            recordList.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
        rechargeButton.setVisibility(View.VISIBLE);
        hideLoading();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.loadMoreComplete(true);
    }

    @Override
    public void setHasMore(boolean hasMoreData) {
        // Switches load-more on or off and ends the current load-more with the same flag. For
        // example, false stops any further loadMore calls.
        refreshLayout.setLoadMoreEnable(hasMoreData);
        refreshLayout.loadMoreComplete(hasMoreData);
    }

    @Override
    public void showEmptyView(boolean enabled) {
        // Passing false does not hide a reminder that is already showing. The null check covers
        // calls that come after unbind.
        if (enabled && noDataReminder != null) {
            noDataReminder.setVisibility(View.VISIBLE);
            noDataReminder.setFocusable(true);
            noDataReminder.setClickable(true);
        }
    }

}
