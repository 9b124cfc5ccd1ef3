/*
 * Shows the user's deposit records in a pull-to-refresh list fed by a presenter. onCreate binds
 * the views and calls loadRecords, which opens a loading dialog, wires the pull-down and load-more
 * gestures to presenter calls and asks for a first refresh. The presenter answers through the view
 * callbacks: showRechargeList installs the adapter on the first result, and finishRefresh,
 * finishLoadMore and setHasMore settle the frame. Tapping a record opens its detail screen.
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

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.DepositRecordAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DepositRecordsItems;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.RechargeHistoryListModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IRechargeHistoryListPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.RechargeHistoryListPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IRechargeHistoryListView;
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
 * The Activity of "充值记录" 充值记录
 */
public class RechargeHistoryListActivity extends BaseActivity implements IRechargeHistoryListView {

    @Bind(R.id.rv_records)
    RecyclerView recordsView;

    @Bind(R.id.pull_traderecord)
    PtrClassicFrameLayout refreshLayout;

    @Bind(R.id.tv_noGoods)
    NoDataReminder emptyReminder;

    /**
     * Header/footer wrapper around the DepositRecordAdapter; it stays null until the first
     * showRechargeList call, which is how that method tells a first result from a later one.
     */
    private RecyclerAdapterWithHF recordsAdapter;
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        // The casts to IRechargeHistoryListPresenter in loadRecords rely on this returning the
        // presenter that buildPresenter builds.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findTitleHeaderBar().setTitle(getString(R.string.alipay_weichatpay));

        // The layout has to be set before ButterKnife.bind, because bind looks the three views up
        // in it.
        setContentView(R.layout.activity_rechargehistory);
        ButterKnife.bind(this);
        recordsView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordsView.addItemDecoration(new DividerItemDecoration(this, 1));

        loadRecords();
    }

    /**
     * 加载流水记录
     */
    private void loadRecords() {
        showLoading();

        // The runnable goes onto the frame's message queue and runs 150 ms later, so the refresh
        // animation starts only after this method has set both handlers below.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 150);
        // Pulling down asks the presenter for fresh records and reaching the end asks for more;
        // both calls pass the same "1", so any difference between pages is left to the presenter.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新功能
                ((IRechargeHistoryListPresenter) presenter).refreshRecords("1");
            }
        });

        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

            @Override
            public void loadMore() {
                ((IRechargeHistoryListPresenter) presenter).loadMoreRecords("1");
            }
        });
        ((IRechargeHistoryListPresenter) presenter).refresh();
    }

    protected IRechargeHistoryListPresenter buildPresenter() {
        return new RechargeHistoryListPresenter(this, new RechargeHistoryListModel());
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        // Also ends the frame's refresh state, so every caller of hideLoading, showRechargeList
        // included, stops the pull-down indicator as well.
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

    /**
     * 显示结果
     */
    @Override
    public void showRechargeList(List<DepositRecordsItems> list) {

        // On the first result the record adapter is created over this list, wrapped and installed
        // along with the click handler; later results only call notifyDataSetChanged on the
        // existing wrapper.
        if (recordsAdapter == null) {
            DepositRecordAdapter adapter = new DepositRecordAdapter(this, list);
            recordsAdapter = new RecyclerAdapterWithHF(adapter);
            recordsView.setAdapter(recordsAdapter);
            adapter.setItemClickListener(new OnItemClickListener<DepositRecordsItems>() {
                @Override
                public void onItemClick(View view, int i, DepositRecordsItems depositRecordsItems) {
                    Intent intent = new Intent(getContext(), OtherPayRechargeDetailActivity.class);
                    // PG wraps the tapped record as a Parcelable under the "Detaildata" key, and
                    // the detail screen has to read it back with that same key.
                    intent.putExtra("Detaildata", PG.createParcelable(depositRecordsItems));
                    startActivity(intent);
                }
            });
        } else {
            recordsAdapter.notifyDataSetChanged();
        }

        hideLoading();
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) {
            // Always passes true here. setHasMore lets the caller choose the flag.
            refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void setHasMore(boolean enable) {
        // Sets the load-more switch and completes any pending load-more with the same flag, so
        // false both turns off further loading and ends the current one.
        refreshLayout.setLoadMoreEnable(enable);
        refreshLayout.loadMoreComplete(enable);
    }

    @Override
    public void showEmptyView(boolean enabled) {
        // This method only ever shows the reminder: false leaves its visibility as it is, and a
        // null field after unbind is skipped.
        if (enabled && emptyReminder != null) {
            emptyReminder.setVisibility(View.VISIBLE);
            emptyReminder.setFocusable(true);
            emptyReminder.setClickable(true);
        }
    }
}
