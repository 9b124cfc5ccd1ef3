/*
 * Shows commodity search results in a grid and passes user actions to a presenter. onInit inflates
 * and binds the layout, reads the arguments, then loadData wires pull-to-refresh and load-more to
 * the presenter's search and loadMore and starts the first search. The presenter reports back
 * through the view methods here, such as showResults, finishRefresh, setHasMore, showNoData,
 * setResultLoading and showResultAuthority. Every search reads the shared fields channelId,
 * structureNo, keyword and rangeFlag. Delayed work goes through one Handler whose callbacks are
 * dropped before the views are unbound.
 */
package com.torridex.ddop_buyer.fragment.commodity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.adapter.CommodityGridViewAdapter;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponent;
import com.torridex.ddop_buyer.fragment.lazyfragment.LazyFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityResultPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.ICommodityResultPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityResultView;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.dialog.PermissionDialog;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.GridViewHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.GridViewWithHeaderAndFooter;

import java.util.List;

public class CommodityResultFragment extends LazyFragment implements ICommodityResultView {

    /**
     * These values are sent to the presenter as rangeFlag. The field starts at RANGE_ALL, but
     * arguments that lack a rangeFlag key switch it to RANGE_PART.
     */
    public static final String RANGE_ALL = "0";
    public static final String RANGE_PART = "1";
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;//下拉上拉布局
    @Bind(R.id.goods_gv)
    GridViewWithHeaderAndFooter goodsGridView;
    @Bind(R.id.iv_return_top)
    ImageView returnTopButton;//返回到顶部

    @Bind(R.id.vs_load_error)
    ViewStub loadFailedStub;//加载失败
    @Bind(R.id.tv_noGoods)
    NoDataReminder noDataReminder;//刷新没有更多数据提醒

    CommodityGridViewAdapter adapter;
    View.OnTouchListener touchListener;
    View loadFailedView;
    private Dialog loadingDialog;


    String keyword;
    /**
     * This is the same list instance that the first showResults hands to the adapter, and item
     * clicks index into it.
     */
    List<CommodityBean> goodsList;
    private View reloadButton;

    String structureNo;
    String rangeFlag = RANGE_ALL;

    Handler handler = new Handler();
    private boolean pendingRefresh;

    /**
     * -1 means no channel was given, so readArguments fills it from the arguments only while it is
     * still -1.
     */
    int channelId = -1;

    /**
     * Delegates to newPresenter so that a subclass can supply another presenter. The casts in
     * loadData and the listeners require it to implement ICommodityResultPresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        View mView = View.inflate(this.context, R.layout.commodity_pager_layout, null);
        setContentView(mView);
        // Binding must come before loadData, because loadData calls refreshLayout directly and
        // would fail on a null field.
        ButterKnife.bind(this, mView);
        readArguments(getArguments());
        loadData();

    }

    /**
     * Fills channelId, keyword and structureNo only when they are unset, so values stored by
     * startSearch survive a re-init. rangeFlag is always overwritten.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            rangeFlag = bundle.getString("rangeFlag", RANGE_PART);
            if (channelId == -1) {
                channelId = bundle.getInt("channelId", -1);
            }
            if (TextUtils.isEmpty(keyword)) {
                keyword = bundle.getString("keyword", null);
            }
            if (TextUtils.isEmpty(structureNo)) {
                structureNo = bundle.getString("structureNo", null);
            }
        }
    }

    private void loadData() {
        // A pull-down refresh repeats a full search with the current field values, so criteria
        // changed by startSearch also apply to later refreshes.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((ICommodityResultPresenter) presenter).search(channelId, structureNo, keyword, rangeFlag);
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                //上拉加载
                ((ICommodityResultPresenter) presenter).loadMore(channelId, structureNo, keyword, rangeFlag);
            }
        });
        // The loading dialog is shown before the first search so the empty grid is covered until
        // the presenter answers.
        showLoading();
        ((ICommodityResultPresenter) presenter).search(channelId, structureNo, keyword, rangeFlag);
    }

    @Override
    public void showResults(List<CommodityBean> results) {
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
        // Only the first call builds the adapter and listeners. Later calls ignore their argument
        // and only redraw goodsList, so new results must be placed into that same list instance.
        if (adapter == null) {
            goodsList = results;
            adapter = new CommodityGridViewAdapter(getActivity(), results);
            goodsGridView.setAdapter(adapter);
            //设置item的点击监听
            goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions at or past the list size, such as a footer cell of the grid, are
                    // ignored instead of throwing IndexOutOfBoundsException.
                    if (position < goodsList.size()) {
                        // 详情页
                        CommodityBean goodsCategory = goodsList.get(position);
                        ((ICommodityResultPresenter) presenter).checkAuthority(goodsCategory.getGoodsNo(), "1", goodsCategory.getAuthFlag());
                    }
                }
            });

            if (refreshLayout.getGridViewHandler() != null) {
                refreshLayout.getGridViewHandler().setOnScrollTopListener(new GridViewHandler.OnScrollTopListener() {

                    @Override
                    public void onScrollTop(boolean isTop) {
                        // The button is shown when the callback passes true and hidden otherwise.
                        // INVISIBLE keeps its layout space.
                        if (isTop) {
                            returnTopButton.setVisibility(View.VISIBLE);

                        } else {
                            returnTopButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            //点击返回到顶部
            returnTopButton.setOnClickListener(this);

        } else {
            // This redraws the grid from goodsList. The adapter was built on the first call and
            // holds that same list.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreFunctionEnable(false);
        }
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete(true);
        }

    }

    @Override
    public void setHasMore(boolean isRefresh) {
        // The same flag both enables load-more and is passed to loadMoreComplete, so false shuts
        // off further paging.
        refreshLayout.setLoadMoreEnable(isRefresh);
        refreshLayout.loadMoreComplete(isRefresh);
    }

    @Override
    public void hideNoData() {
        noDataReminder.setVisibility(View.GONE);

    }

    @Override
    public void removeLoadMoreView(boolean isMore) {
        refreshLayout.removeLoadMoreView(isMore);
    }

    @Override
    public void openCommodityDetail(String goodsNo) {
        startDetailActivity(goodsNo);
    }

    private void startDetailActivity(String goodsNo) {
        Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
        intent.putExtra("goodsNo", goodsNo);
        startActivityForResult(intent, 9);
    }


    @Override
    public void showNoData() {
        noDataReminder.setVisibility(View.VISIBLE);
        // A listener that returns true consumes every touch, so the grid underneath cannot be
        // tapped while the reminder is shown.
        noDataReminder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }

    @Override
    public void backToTopAndRefresh() {
        // After 200 ms this starts an automatic refresh. If the return-top button is showing, it
        // is clicked to scroll the grid back to the first item. The null check skips the work once
        // the views have been unbound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                    if (returnTopButton.getVisibility() == View.VISIBLE) {
                        returnTopButton.performClick();
                    }
                }
            }
        }, 200);
    }

    @Override
    public void startSearch(int channelId, String structureNo, String keyword) {
        // The new criteria are stored first, so if the views are not bound yet, onInit picks them
        // up and readArguments keeps them.
        this.keyword = keyword;
        this.channelId = channelId;
        this.structureNo = structureNo;
        if (returnTopButton != null) {
            if (returnTopButton.getVisibility() == View.VISIBLE) {
                returnTopButton.performClick();
            }
            // The runnable reads the fields when it runs, not when it is posted. Two startSearch
            // calls within 200 ms therefore both search with the values from the second call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    ((ICommodityResultPresenter) presenter).search(CommodityResultFragment.this.channelId, CommodityResultFragment.this.structureNo, CommodityResultFragment.this.keyword, CommodityResultFragment.this.rangeFlag);
                }
            }, 200);
        }

    }


    @Override
    public void showResultAuthority(AuthorityBean authorityBean) {

        final PermissionDialog dialog = new PermissionDialog(context);
        // Touches outside do not close the dialog; it closes only through its own controls or
        // onUpgrade.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(R.style.myDialogAnim);
        dialog.setAuthNeed(getString(R.string.permiss_text));
        // Levels are shown with a "V" prefix, for example a read level of 3 shows as "V3".
        dialog.setAuthNeedLevel("V" + authorityBean.getReadLevel());
        dialog.setAuthYourLevel("V" + authorityBean.getCurrentLevel());
        try {
            Double userSum = Double.valueOf(authorityBean.getIntegralNum());
            // A parsed value of zero or more is formatted as an amount, while a negative one shows
            // a fixed message instead. If the text is not a number, the quantity is never set.
            if (userSum >= 0) {
                dialog.setAuthQuantity(StringUtils.formatNumber(userSum, ",###,##0.00"));
            } else {
                dialog.setAuthQuantity(getString(R.string.integration_mention));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        dialog.setCallBack(new PermissionDialog.CallBack() {
            @Override
            public void onUpgrade() {
                // 升级
                // 隐藏权限说明弹窗
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL + "/privileges.html?from=app");
                startActivity(intent);
                // Only the upgrade action closes the dialog. onRuleClick leaves it open, so the
                // user returns to it after reading the rules.
                dialog.dismiss();
            }

            @Override
            public void onRuleClick() {
                // 查看权限说明
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", GetURL.WEB_BASE_URL + "/levelRules.html?from=app&index=1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void setResultLoading(boolean value) {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused. Its
        // reload button is wired to onClick just that one time.
        if (loadFailedView == null) {
            loadFailedView = loadFailedStub.inflate();
            //监听加载错误view的点击
            loadFailedView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            reloadButton = loadFailedView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
        }
        // true shows the failure view and false hides it. showResults also hides it whenever
        // results arrive.
        if (value) {
            loadFailedView.setVisibility(View.VISIBLE);
        } else {
            loadFailedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostInit(Bundle bundle) {

    }

    protected ICommodityResultPresenter newPresenter() {
        return new CommodityResultPresenter();
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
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
        onDataUpdated(message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                // The button is hidden 200 ms later so the scroll has started first. The same path
                // runs when backToTopAndRefresh and startSearch click it programmatically.
                goodsGridView.smoothScrollToPosition(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        returnTopButton.setVisibility(View.INVISIBLE);

                    }
                }, 200);
                break;
            case R.id.tv_reload:
                // The loading dialog is shown whenever reload is tapped, whether or not a channel
                // or keyword is set.
                showLoading();
                if (channelId != -1 || !TextUtils.isEmpty(keyword)) {
                } else {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroyInit() {
        super.onDestroyInit();
        // Pending delayed tasks are removed before unbinding, because unbind sets the view fields
        // to null and a later runnable would dereference them.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // The listener is only stored here; nothing in this class reads it.
        this.touchListener = onTouchListener;
    }

    @Override
    public boolean isLazyLoaded() {
        // The content is built at once, not when the page is first shown.
        return false;
    }

    @Override
    public void addComponent(LifeCycleComponent lifeCycleComponent) {

    }

    @Override
    public void onEvent(Object responseObject) {
    }

    @Override
    public void onResumeHook() {
    }

    @Override
    public void onPauseHook() {
    }

    @Override
    public void onDataUpdated(Object message) {
    }


}
