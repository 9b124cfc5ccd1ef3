/*
 * Shows the user's bank card recharge records in a pull-to-refresh list and opens a detail screen
 * for a tapped record. onCreate binds the views, registers for events, sets up the list and calls
 * loadData, which shows a loading dialog, installs the pull and load-more handlers and asks the
 * presenter for data. The presenter answers through the view methods: showBankTransList fills the
 * list, and setHasMore, showEmptyView and the finish methods settle the refresh widget. An
 * UpdateBankCardRechargeList event removes one record from the stored list. Event registration in
 * onCreate is paired with unregistration in onDestroy.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.TransferDetailActivity;
import com.torridex.ddop_buyer.adapter.BankRechargeHistoryAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CreditTransferBean;
import com.torridex.ddop_buyer.event.UpdateBankCardRechargeList;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.BankRechargeHistoryListModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.BankRechargeHistoryListPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IBankRechargeHistoryListPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IBankRechargeHistoryListView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.dialog.DividerItemDecoration;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * 银行卡充值记录列表
 */
public class BankRechargeHistoryListActivity extends BaseActivity implements IBankRechargeHistoryListView {

    @Bind(R.id.rv_records)
    RecyclerView recordList;

    @Bind(R.id.pull_traderecord)
    PtrClassicFrameLayout refreshLayout;

    @Bind(R.id.tv_noGoods)
    NoDataReminder noDataReminder;

    /**
     * Replaced on each showLoading call; hideLoading dismisses whichever dialog was created last.
     */
    private Dialog loadingDialog;

    private BankRechargeHistoryAdapter adapter;

    /**
     * Stays null until the first showBankTransList call, and that null check decides whether the
     * adapter still has to be built.
     */
    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Holds the list most recently passed to showBankTransList; onEventMainThread removes rows
     * from it by index.
     */
    private List<CreditTransferBean.BankTransList> transList;

    /**
     * The presenter comes from buildPresenter, and loadData casts it to
     * IBankRechargeHistoryListPresenter, so buildPresenter must keep returning that type.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findTitleHeaderBar().setTitle(getString(R.string.bankcardrecord));

        setContentView(R.layout.activity_bankrechargehistory);
        ButterKnife.bind(this);
        // Needed for onEventMainThread to receive UpdateBankCardRechargeList events; onDestroy
        // undoes it.
        eventBus.register(this);

        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.addItemDecoration(
                new DividerItemDecoration(this, 1));

        loadData();
    }

    /**
     * 设置下拉刷新和加载更多，并加载数据
     */
    private void loadData() {
        // The dialog stays up until hideLoading, which showBankTransList calls once records
        // arrive.
        showLoading();

        // A pull calls refreshRecords and reaching the end calls loadMoreRecords, both with "1".
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IBankRechargeHistoryListPresenter) presenter).refreshRecords("1");
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                refreshLayout.setLoadMoreEnable(true);
                ((IBankRechargeHistoryListPresenter) presenter).loadMoreRecords("1");
            }
        });

        ((IBankRechargeHistoryListPresenter) presenter).refresh();
    }

    /**
     * Passes this activity as the view, so the presenter's results come back through the view
     * methods below.
     */
    protected IBankRechargeHistoryListPresenter buildPresenter() {
        return new BankRechargeHistoryListPresenter(this, new BankRechargeHistoryListModel());
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Also ends the pull-to-refresh indicator, so the same call serves both the first load and
        // a pull.
        UIUtils.dismissDialog(loadingDialog);
        refreshLayout.refreshComplete();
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
    public void setHasMore(boolean enable) {
        refreshLayout.setLoadMoreEnable(enable);
        refreshLayout.loadMoreComplete(enable);
    }

    @Override
    public void showEmptyView(boolean enabled) {
        // Only shows the reminder; passing false leaves it as it is, so it is never hidden again
        // here.
        if (enabled) {
            if (noDataReminder != null) {
                noDataReminder.setVisibility(View.VISIBLE);
                noDataReminder.setFocusable(true);
                noDataReminder.setClickable(true);
            }
        }
    }

    /**
     * 显示银行卡充值记录数据
     */
    @Override
    public void showBankTransList(List<CreditTransferBean.BankTransList> beanList) {

        transList = beanList;

        // The adapter is built from the first list only; later calls do not hand it the new list
        // and just notify the header/footer wrapper.
        if (headerAdapter == null) {
            adapter = new BankRechargeHistoryAdapter(this, beanList);
            headerAdapter = new RecyclerAdapterWithHF(adapter);
            recordList.setAdapter(headerAdapter);
            adapter.setOnItemClickListener(new OnItemClickListener<CreditTransferBean.BankTransList>() {
                @Override
                public void onItemClick(View view, int position, CreditTransferBean.BankTransList item) {
                    Intent intent = new Intent(getContext(), TransferDetailActivity.class);
                    intent.putExtra("auditNo", item.auditNo);
                    // Maps auditStatus to the detail screen's type, e.g. "1" gives 3 and "3" gives
                    // 2; a status other than "0" to "3" puts no type extra.
                    switch (item.auditStatus) {
                        case "0":
                            intent.putExtra("type", 0);
                            break;
                        case "1":
                            intent.putExtra("type", 3);
                            break;
                        case "2":
                            intent.putExtra("type", 1);
                            break;
                        case "3":
                            intent.putExtra("type", 2);
                            break;
                    }
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        } else
            headerAdapter.notifyDataSetChanged();

        // Dismisses the loading dialog and ends the refresh indicator once the list is shown.
        hideLoading();
    }
    
    /**
     * 更新银行卡充值记录列表
     */
    public void onEventMainThread(UpdateBankCardRechargeList updateBankCardRechargeList) {
        // Treats getBankCardId as a position in transList; events that arrive before the first
        // list is shown are ignored because adapter is still null.
        if (updateBankCardRechargeList != null) {
            int btPosition = updateBankCardRechargeList.getBankCardId();
            if (adapter != null) {
                transList.remove(btPosition);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
