/*
 * Shows the user's picture download history in a pull-to-refresh list. onCreate sets the title,
 * binds the views, sets up the list and calls loadData, which shows a loading dialog, asks the
 * presenter for the first page and installs the pull and load-more handlers. The presenter answers
 * through the view methods: showDownloadList fills the list and closes the dialog, while
 * setHasMore, showEmptyView and the finish methods settle the refresh widget. The adapter is
 * created on the first result and only notified afterwards.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.adapter.DownLoadHistoryAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.PicDownloadsHistoryBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.DownLoadHistoryModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.DownLoadHistoryPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IDownLoadHistoryPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownLoadHistoryView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.DividerItemDecoration;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * 下载历史记录
 */
public class DownloadHistoryActivity extends BaseActivity implements IDownLoadHistoryView {


    @Bind(R.id.rv_downloadhistory)
    RecyclerView historyList;

    @Bind(R.id.pull_downloadhistory)
    PtrClassicFrameLayout refreshLayout;

    @Bind(R.id.tv_nodownLoad)
    TextView emptyText;

    private Dialog loadingDialog;
    /**
     * Stays null until the first showDownloadList call and marks whether the list still needs its
     * adapter.
     */
    private RecyclerAdapterWithHF headerAdapter;

    @Override
    protected Presenter createPresenter() {
        // The presenter comes from buildPresenter, and loadData casts it to IDownLoadHistoryPresenter,
        // so the two must stay in step.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setTitle2(getString(R.string.buy_download_history));

        setContentView(R.layout.activity_downloadhistory);
        ButterKnife.bind(this);


        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.addItemDecoration(
                new DividerItemDecoration(this, 1));

        loadData();
    }

    /**
     * 加载数据，并设置下拉刷新和加载更多
     */
    private void loadData() {
        // showDownloadList calls hideLoading, which dismisses this dialog. The first request goes
        // through loadFirstPage with the app's token id, before the handlers are set.
        showLoading();
        ((IDownLoadHistoryPresenter) presenter).loadFirstPage(ZJSJApplication.getInstance().getTokenId());
        // A pull calls the presenter's refreshRecords, and reaching the end calls its
        // loadMoreRecords.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IDownLoadHistoryPresenter) presenter).refreshRecords();
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((IDownLoadHistoryPresenter) presenter).loadMoreRecords();
            }
        });

    }

    /**
     * Passes this activity as the view, so the presenter's results come back through the methods
     * below.
     */
    protected IDownLoadHistoryPresenter buildPresenter() {
        return new DownLoadHistoryPresenter(this,new DownLoadHistoryModel());
    }

    @Override
    public void showLoading() {
        // A new dialog is made on each call; hideLoading dismisses the one stored last.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Along with the dialog this ends both the pull indicator and load-more, so one call
        // settles all three after any request.
        UIUtils.dismissDialog(loadingDialog);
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

    }

    @Override
    public void showDownloadList(List<PicDownloadsHistoryBean.DownList> beanList) {
        // On the first result the adapter is built from this list; later calls do not hand over
        // the new list and only notify the header/footer wrapper.
        if (headerAdapter == null) {
            DownLoadHistoryAdapter adapter = new DownLoadHistoryAdapter(this, beanList);
            headerAdapter = new RecyclerAdapterWithHF(adapter);
            historyList.setAdapter(headerAdapter);
        } else
            headerAdapter.notifyDataSetChanged();

        // Closes the dialog opened in loadData and ends any pull or load-more in progress.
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

    /**
     * 设置是否启用加载更多
     */
    @Override
    public void setHasMore(boolean enable) {
        // The same flag turns load-more on or off and is passed to loadMoreComplete.
        refreshLayout.setLoadMoreEnable(enable);
        refreshLayout.loadMoreComplete(enable);
    }

    @Override
    public void showEmptyView(boolean enabled) {
        // Only shows the empty text; passing false never hides it.
        if (enabled) {
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setFocusable(true);
                emptyText.setClickable(true);
            }
        }
    }
}
