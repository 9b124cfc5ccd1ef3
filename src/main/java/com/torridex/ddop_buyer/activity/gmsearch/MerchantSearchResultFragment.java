/*
 * Shows merchant search results in a paginated, pull-to-refresh list and serves as the view side
 * of a merchant presenter. initData hides the search bar and title, then loadInitialData takes the
 * keyword, category and label from the fragment arguments if no keyword is set yet. It wires
 * pull-to-refresh to the presenter's refresh and load-more to its loadMore, then starts the first
 * refresh. The presenter reports back through showMerchants, showNoData, showErrorView,
 * finishRefresh and the other view methods, while onSearch replaces the query and refreshes again.
 * A scroll listener keeps a running scroll offset that drives the return-to-top button and fades
 * an overlay on the top rows.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.gmsearch.adapter.MerchantResultAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.merchantpresenter.IMerchantPresenter;
import com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter.IMerchantResultView;
import com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter.SearchResultMerchantPresenter;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.dialog.PermissionDialog;
import com.torridex.ddop_buyer.widget.paginaterecyclerview.PaginateRecyclerView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

public class MerchantSearchResultFragment extends BaseFragment implements OnSearchActionListener, IMerchantResultView {

    @Bind(R.id.rcv)
    PaginateRecyclerView recyclerView;
    @Bind(R.id.vs_load_error)
    ViewStub loadErrorStub;

    @Bind(R.id.test_list_view_frame)
    PtrClassicFrameLayout refreshLayout;

    @Bind(R.id.iv_return_top)
    ImageView returnTopView;
    @Bind(R.id.hsb_merchant)
    View searchView;

    /**
     * Assigned only on the first showMerchants call; later calls just notify the adapter, so new
     * rows appear only through changes to this same list object.
     */
    private List<MerchantResult> merchantResults;
    /**
     * Also acts as the flag for whether the adapter chain has been built yet.
     */
    private RecyclerAdapterWithHF headerAdapter;
    MerchantResultAdapter adapter;
    private Dialog loadingDialog;
    View loadErrorView;
    private View reloadView;

    @Bind(R.id.tv_noGoods)
    NoDataReminder noDataReminder;

    private String keyword;

    private String categoryNo;

    String labelName;

    /**
     * Accumulated vertical scroll in pixels, never below 0; the return-top click resets it to 0.
     */
    int scrollOffset;

    /**
     * Set in onActivityCreated from a dimension resource; it is the period of the overlay fade
     * cycle.
     */
    int maxItemHeight;
    /**
     * Static, so all instances of this fragment share it; each instance removes or posts only its
     * own Runnable, because removeCallbacks matches by Runnable object.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Hides the return-top button; posted 200 ms after a return-top click.
     */
    private final Runnable hideReturnTopRunnable = new Runnable() {
        @Override
        public void run() {
            returnTopView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * With ratio in [0, 1), ratio / 2.5 + 0.1 stays within [0.1, 0.5), so these three constants
     * define the whole fade range.
     */
    private final float minAlpha = 0.1f;
    private final float maxAlpha = 0.5f;
    private final float alphaScaleDivisor = 2.5f;


    @Override
    protected Presenter createPresenter() {
        return createMerchantPresenter();
    }

    /**
     * Subclasses may swap the presenter, but onItemImgLevCheck casts it to
     * SearchResultMerchantPresenter, so a replacement must still be that type.
     */
    protected IMerchantPresenter createMerchantPresenter() {
        return new SearchResultMerchantPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not resolved against any
        // container here.
        View root = inflater.inflate(R.layout.recyclerview_layout, null);
        return root;
    }

    @Override
    public void initData(Bundle args) {
        searchView.setVisibility(View.GONE);
        refreshLayout.disableWhenHorizontalMove(true);
        getTitleHeaderBar().setVisibility(View.GONE);
        // Runs after the view is bound, because loadInitialData installs handlers on
        // refreshLayout.
        loadInitialData();
    }


    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the field, so hideLoading dismisses only the
        // most recent one.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        // Hiding the loading state also ends any running pull-to-refresh and load-more on the
        // frame.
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
        showToast(message);
    }

    @Override
    public void onClick(View view) {
        // 点击重新加载时加载数据
        if (view.getId() == R.id.tv_reload) {
            // The error overlay stays up until the presenter delivers data and showMerchants hides
            // it.
            showLoading();
            ((IMerchantPresenter) presenter).refresh();
        } else if (view.getId() == R.id.iv_return_top) {
            //返回顶部按钮 滚动至0的位置
            recyclerView.scrollToPosition(0);
            // Resetting both the widget's own scroll record and scrollOffset keeps the scroll
            // listener's threshold and fade math aligned with position 0.
            recyclerView.resetScrollPostion();
            scrollOffset = 0;

            // Hidden 200 ms later on the shared handler. The Runnable holds this fragment until it
            // runs or the view is destroyed.
            mainHandler.removeCallbacks(hideReturnTopRunnable);
            mainHandler.postDelayed(hideReturnTopRunnable, 200);

        }

        // Checked after the if-chain above; the search container opens SearchActivity with _type 1
        // and request code 19.
        switch (view.getId()) {
            case R.id.rl_search_container:// 搜索按钮的监听事件
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("_type", 1);
                startActivityForResult(intent, 19);
                break;
        }
    }


    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    private void loadInitialData() {
        showLoading();
        // Arguments are read only while no keyword is set, so a keyword already stored (for
        // example by onSearch) is kept; getArguments must return non-null when this branch runs.
        if (TextUtils.isEmpty(keyword)) {
            final String keyT = getArguments().getString("_key");//bundle数据
            final String categoryNo = getArguments().getString("_CATEGORENO");//bundle数据
            String labelName = getArguments().getString("_labelName");
            this.keyword = keyT;
            this.categoryNo = categoryNo;
            this.labelName = labelName;
        }
        // Handlers go through the presenter field, so they always call whichever presenter
        // createPresenter built.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IMerchantPresenter) presenter).refresh();
            }
        });
        refreshLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                ((IMerchantPresenter) presenter).loadMore();
            }
        });
        ((IMerchantPresenter) presenter).refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        getTitleHeaderBar().setVisibility(View.GONE);
        recyclerView.setOrientation(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before unbind nulls returnTopView, so the delayed hide cannot run against a
        // cleared field.
        mainHandler.removeCallbacks(hideReturnTopRunnable);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showMerchants(List<MerchantResult> data) {
        // A successful load hides the error overlay if it was ever inflated.
        if (loadErrorView != null) {
            loadErrorView.setVisibility(View.GONE);
        }
        // The first delivery builds the adapter, wraps it for header/footer support and installs
        // the three click listeners.
        if (headerAdapter == null) {
            merchantResults = data;
            adapter = new MerchantResultAdapter(getActivity(), data, recyclerView, refreshLayout);
            headerAdapter = new RecyclerAdapterWithHF(adapter);
            recyclerView.setAdapter(headerAdapter);
            adapter.setClickListener(new OnItemClickListener<MerchantResult>() {
                @Override
                public void onItemClick(View view, int position, MerchantResult shop) {
                    // 跳转到商家详情
                    Intent intent = new Intent(getActivity(), SingleMerchantDetailActivity.class);
                    intent.putExtra("merchantNo", shop.merchantNo);
                    startActivity(intent);
                }
            });
            adapter.setShopClickListener(new OnItemClickListener<MerchantResult>() {
                @Override
                public void onItemClick(View view, int position, MerchantResult shop) {
                    // Exactly "0" calls cancelCollect; any other value, including null, calls
                    // collectMerchant.
                    if (TextUtils.equals(shop.isFavorite, "0")) {
                        ((IMerchantPresenter) presenter).cancelCollect(shop, position);
                    } else {
                        ((IMerchantPresenter) presenter).collectMerchant(shop, position);
                    }
                }
            });
            //星级测评
            adapter.setOnItemImgLevCheckListener(new MerchantResultAdapter.OnItemImgLevCheckListener() {
                @Override
                public void onItemImgLevCheck(String parnterLevelNo) {
                    ((SearchResultMerchantPresenter) presenter).loadLevelTip(parnterLevelNo);
                }
            });

        } else {
            // The data argument is ignored on this path; only the list held by the adapter is
            // redrawn.
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAuthority(AuthorityBean bean) {

        final PermissionDialog dialog = new PermissionDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(R.style.myDialogAnim);
        dialog.setAuthNeed(getString(R.string.permiss_text));
        // Both levels are shown with a "V" prefix, for example a read level of 3 becomes "V3".
        dialog.setAuthNeedLevel("V" + bean.getReadLevel());
        dialog.setAuthYourLevel("V" + ZJSJApplication.getInstance().getUserBean().memberLevel);
        try {
            Double result = Double.valueOf(bean.getIntegralNum());
            // Zero or more is formatted with the given pattern; a negative value shows a fixed
            // string resource instead.
            if (result >= 0.0) {
                dialog.setAuthQuantity(StringUtils.formatNumber(result.doubleValue(), ",###,##0.00"));
            } else {
                dialog.setAuthQuantity(getString(R.string.integration_mention));
            }
        } catch (NumberFormatException e) {
            // A non-numeric value leaves the quantity text unset but still shows the dialog.
            e.printStackTrace();
        }
        dialog.setCallBack(new PermissionDialog.CallBack() {
            @Override
            public void onUpgrade() {
                //提升等级
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                String url = GetURL.WEB_BASE_URL + "/privileges.html?from=app";
                intent.putExtra("url", url);
                startActivity(intent);

                // Only the upgrade path dismisses the dialog; the rules link leaves it open, and
                // outside touches cannot cancel it.
                dialog.dismiss();
            }

            @Override
            public void onRuleClick() {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                String url = GetURL.WEB_BASE_URL + "/levelRules.html?from=app&index=1";
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

    }

    @Override
    public void finishRefresh() {

        // Clicking the visible return-top button resets both the scroll position and scrollOffset
        // before the refresh is completed.
        if (returnTopView.getVisibility() == View.VISIBLE) {
            // The click scrolls to the top, zeroes scrollOffset and schedules the button to hide
            // 200 ms later.
            returnTopView.performClick();
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // Load-more is switched off at the end of every refresh.
        refreshLayout.setLoadMoreFunctionEnable(false);

    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void showErrorView() {

        if (loadErrorView == null) {
            // A ViewStub can be inflated only once, so the result is cached and later calls just
            // make it visible.
            loadErrorView = loadErrorStub.inflate();
            loadErrorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Returning true consumes every touch so the list beneath the overlay cannot
                    // be scrolled or tapped.
                    return true;
                }
            });
            reloadView = loadErrorView.findViewById(R.id.tv_reload);
            // Reload taps go to onClick, which shows loading and refreshes.
            reloadView.setOnClickListener(this);
        }
        loadErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHasMore(boolean refreshing) {
        // The same flag both enables load-more and is passed to loadMoreComplete.
        refreshLayout.setLoadMoreEnable(refreshing);
        refreshLayout.loadMoreComplete(refreshing);
    }

    @Override
    public void hideNoData() {
        noDataReminder.setVisibility(View.GONE);
    }

    @Override
    public void removeLoadMoreView(boolean success) {
        refreshLayout.removeLoadMoreView(success);
    }

    @Override
    public void disableLoadMore() {
        refreshLayout.setLoadMoreEnable(false);
    }

    @Override
    public void showNoData() {
        noDataReminder.setVisibility(View.VISIBLE);
        noDataReminder.setReminderText(getString(R.string.remid_searchmerchant_nodata));
        // Consumes touches so the list behind the reminder does not react while it is shown.
        noDataReminder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void updateCollectIcon(String position, boolean isFavorite) {
        // Looks up the view tagged with the position string; if that row is off screen or the tag
        // is not on an ImageView, nothing changes.
        View view = recyclerView.findViewWithTag(position);
        if (view != null && view instanceof ImageView) {
            if (isFavorite) {
                ((ImageView) view).setImageResource(R.mipmap.collection_checked);
            } else {
                ((ImageView) view).setImageResource(R.mipmap.collection_unchecked);
            }
        }
    }

    @Override
    public void backToTopAndRefresh() {

        if (returnTopView.getVisibility() == View.VISIBLE) {
            returnTopView.performClick();
        }
        // Any visible return-top button is clicked first, so the refresh starts from the top with
        // scrollOffset reset.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so touches still reach the RecyclerView's own scrolling.
                return false;
            }
        });

        // Must be above zero, because the scroll listener divides scrollOffset by it with integer
        // modulo.
        maxItemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.merchant_item_max_height2);
        // 实现渐变效果
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerViews, int dx, int dy) {
                super.onScrolled(recyclerViews, dx, dy);
                scrollOffset += dy;//已经滚动的距离
                if (scrollOffset < 0) {
                    // Clamped at 0 so a fling past the top cannot leave a negative offset.
                    scrollOffset = 0;
                }

                // Past 300 px the button appears and gets its click listener; at 300 or below it
                // is hidden, and each branch only runs when the visibility actually changes.
                if (scrollOffset > 300 && returnTopView.getVisibility() != View.VISIBLE) {
                    returnTopView.setVisibility(View.VISIBLE);
                    returnTopView.setOnClickListener(MerchantSearchResultFragment.this);
                } else if (scrollOffset <= 300 && returnTopView.getVisibility() != View.INVISIBLE) {
                    returnTopView.setVisibility(View.INVISIBLE);
                }

                // Example: maxItemHeight 400, scrollOffset 500 gives remainder 100, ratio 0.25,
                // alphaFactor 0.25 / 2.5 + 0.1 = 0.2, and alphaFactorA 0.5 − 0.2 + 0.1 = 0.4.
                float remainder = scrollOffset % maxItemHeight;
                float ratio = remainder / Float.valueOf(maxItemHeight);
                float alphaFactor = ratio / alphaScaleDivisor + minAlpha;

                // Since ratio stays below 1, these clamps only guard the bounds; the first two
                // rows' alphas always sum to 0.6.
                if (alphaFactor > maxAlpha) {
                    alphaFactor = maxAlpha;
                } else if (alphaFactor < minAlpha) {
                    alphaFactor = minAlpha;
                }
                float alphaFactorA = (maxAlpha - alphaFactor) + minAlpha;
                LogUtil.debug(className, "alphaFactorA" + alphaFactor + "" + "  alphaFactorTwo:" + alphaFactorA);
                int childCounts = recyclerView.getChildCount();
                // The first visible row's overlay gets alphaFactor, the second gets the mirrored
                // alphaFactorA, and every later row gets the full 0.5.
                for (int i = 0; i < childCounts; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view != null) {
                        View children = view.findViewById(R.id.v_overlayer);
                        if (children != null && i == 0) {
                            children.setAlpha(alphaFactor);
                        } else if (children != null && i == 1) {
                            children.setAlpha(alphaFactorA);
                        } else if (children != null) {
                            children.setAlpha(maxAlpha);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

    }

    @Override
    public void onSearch(int type, String keyword, String categoryNo, String labelName) {
        // The new query is stored before refresh so the getters below return it when the presenter
        // reloads.
        this.keyword = keyword;
        this.categoryNo = categoryNo;
        this.labelName = labelName;
        ((IMerchantPresenter) presenter).refresh();
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getCategoryNo() {
        return categoryNo;
    }

    @Override
    public String getLabelName() {
        return labelName;
    }

}
