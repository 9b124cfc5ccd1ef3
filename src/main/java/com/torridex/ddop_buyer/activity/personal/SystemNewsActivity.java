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
import com.torridex.ddop_buyer.adapter.NoticeStationListAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.event.AlreadyReadSystemEvent;
import com.torridex.ddop_buyer.event.SubmitApplyEvent;
import com.torridex.ddop_buyer.event.UnReadSystemCountEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.SystemNewsModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.ISystemNewsPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.SystemNewsPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * 系统消息列表页面
 */
public class SystemNewsActivity extends BaseActivity implements ISystemNewsView {

    //消息列表
    @Bind(R.id.rv_news)
    RecyclerView newsList;

    //下拉刷新
    @Bind(R.id.pull_news)
    PtrClassicFrameLayout refreshLayout;

    //无消息
    @Bind(R.id.tv_noNews)
    NoDataReminder noNewsReminder;

    /**
     * Created on the first showNoticeList call and reused afterwards; null means no list data has
     * arrived yet.
     */
    private RecyclerAdapterWithHF adapter;
    /**
     * Holds only the latest dialog: each showLoading builds a new one and replaces this reference,
     * and hideLoading dismisses that one.
     */
    private Dialog loadingDialog;

    @Override
    protected Presenter createPresenter() {
        // The presenter field is cast to ISystemNewsPresenter throughout this class, so this must
        // return that type.
        return buildPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findTitleHeaderBar().setTitle(getString(R.string.system_notice));
        setContentView(R.layout.activity_systemnews);
        ButterKnife.bind(this);

        //消息列表初始化
        newsList.setLayoutManager(new LinearLayoutManager(getContext()));
        int space = getResources().getDimensionPixelSize(R.dimen.DIMEN_18_0PX);
        newsList.addItemDecoration(new SpaceItemDecoration(space));
        // Registered here and unregistered in onDestroy, so read and apply events reach this
        // screen only while it exists.
        eventBus.register(this);

        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Read before super.onDestroy runs; subscribers learn whether unread notices remain when
        // this screen closes.
        boolean hasUnread = ((ISystemNewsPresenter) presenter).hasUnread();
        eventBus.post(new UnReadSystemCountEvent(hasUnread));
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件处理
    ///////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(AlreadyReadSystemEvent messageEvent) {
        // The event carries a notice id, which list rows use as their view tag.
        String newsId = messageEvent.message;
        if (!TextUtils.isEmpty(newsId)) {
            ((ISystemNewsPresenter) presenter).markNoticeRead(newsId);
            // Only rows currently laid out can be found; an off-screen row returns null and is
            // left alone here.
            View view = newsList.findViewWithTag(newsId);
            if (view != null) {
                View viewById = view.findViewById(R.id.iv_red_point);
                if (viewById != null) {
                    // INVISIBLE keeps the dot's space so the row layout does not shift.
                    viewById.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Any non-null apply event triggers a list refresh.
     */
    public void onEventMainThread(SubmitApplyEvent event) {
        if (event != null) {
            ((ISystemNewsPresenter) presenter).refresh();
        }
    }

    private void initListeners() {
        // The dialog opens before the first refresh and is dismissed in showNoticeList.
        showLoading();
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((ISystemNewsPresenter) presenter).refresh();
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((ISystemNewsPresenter) presenter).loadMore();
            }
        });
        ((ISystemNewsPresenter) presenter).refresh();
    }

    protected ISystemNewsPresenter buildPresenter() {
        return new SystemNewsPresenter(this, new SystemNewsModel());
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
    public void showNoticeList(List<NoticeStationListBean.NoticeList> cnlist) {
        // The adapter keeps the list passed on the first call. Later calls only notify, so new
        // items appear only if the presenter updates that same list instance.
        if (adapter == null) {
            NoticeStationListAdapter nadapter = new NoticeStationListAdapter(this, cnlist);
            adapter = new RecyclerAdapterWithHF(nadapter);
            newsList.setAdapter(adapter);
            nadapter.setOnItemClickListener(new OnItemClickListener<NoticeStationListBean.NoticeList>() {
                @Override
                public void onItemClick(View view, int position, NoticeStationListBean.NoticeList notice) {
                    Intent intent = new Intent(getContext(), SystemNewsDetailActivity.class);
                    Bundle bundle  = new Bundle();
                    // The key "noticeData" must match the extra read in
                    // SystemNewsDetailActivity.onCreate.
                    bundle.putSerializable("noticeData",notice);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Dismisses the dialog from initListeners, on the first load and on every later one.
        hideLoading();

    }

    @Override
    public void finishRefresh() {
        // Null once the views are unbound, so a late presenter callback does nothing.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) {
            // Ends the load-more state with true, the same flag that setHasMore(true)
            // passes.
            refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void showEmptyView(boolean showNoNews) {
        // This only ever shows the reminder; nothing here hides it again.
        if (showNoNews && noNewsReminder != null) {
            noNewsReminder.setVisibility(View.VISIBLE);
            // A clickable view consumes its touches, so taps on the reminder do not reach views
            // beneath it.
            noNewsReminder.setFocusable(true);
            noNewsReminder.setClickable(true);
        }
    }

    @Override
    public void setHasMore(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setLoadMoreEnable(enable);
            // Completes any pending load-more with the same flag as the enable state.
            refreshLayout.loadMoreComplete(enable);
        }
    }

}
