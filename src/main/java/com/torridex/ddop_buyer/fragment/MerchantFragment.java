/*
 * Shows the merchant tab: a paginated, pull-to-refresh merchant list under a channel search bar,
 * backed by an IMerchantPresenter that calls back through the IMerchantView methods. onCreateView
 * binds views and sets up the search bar, and initData wires the refresh and load-more handlers to
 * the presenter before asking it for local data. onActivityCreated adds a scroll listener that
 * keeps a running scrollOffset, toggles the back-to-top button and fades item overlays. onClick is
 * shared by the reload button, the back-to-top button and the search bar controls. A static
 * Handler delays hiding the back-to-top button and is cleared in onDestroyView.
 */
package com.torridex.ddop_buyer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.adapter.MerchantAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.merchantpresenter.IMerchantPresenter;
import com.torridex.ddop_buyer.mvp.presenter.merchantpresenter.MerchantPresenter;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.ChannelSearchBar;
import com.torridex.ddop_buyer.widget.paginaterecyclerview.PaginateRecyclerView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * @Title: MerchantFragment.java
 * @Package com.torridex.ddop_buyer.fragment
 * @Description: 商家fragment
 */
public class MerchantFragment extends BaseFragment implements IMerchantView<Merchant> {

    /**
     * The ButterKnife binder fills these package-visible fields on bind and nulls them on unbind,
     * so they are only usable between onCreateView and onDestroyView.
     */
    @Bind(R.id.iv_return_top)
    ImageView returnTopView;
    @Bind(R.id.hsb_merchant)
    ChannelSearchBar searchBar;
    /**
     * 加载异常时候的的布局
     */
    @Bind(R.id.vs_load_error)
    ViewStub loadErrorStub;
    /**
     * 数据展示列表
     */
    @Bind(R.id.rcv)
    PaginateRecyclerView recyclerView;
    @Bind(R.id.test_list_view_frame)
    PtrClassicFrameLayout refreshLayout;
    /**
     * Lazily inflated from loadErrorStub on the first showErrorView call; null until then.
     */
    View errorView;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private Dialog loadingDialog;
    private View reloadButton;
    /**
     * The overlay alpha for visible list children stays between minAlphaFactor and maxAlphaFactor,
     * and scrollDivisor shrinks the per-item scroll fraction to fit that range.
     */
    private final float minAlphaFactor = 0.1f;
    private final float maxAlphaFactor = 0.5f;
    private final float scrollDivisor = 2.5f;
    /**
     * Holds the list handed to the first showMerchants call, which is also the list the adapter
     * shows.
     */
    private List<Merchant> merchants;
    MerchantAdapter adapter;
    private static final int REFRESH_DELAY_MS = 200;
    /**
     * Static, so every instance posts to the same handler, and removeCallbacksAndMessages(null) in
     * onDestroyView drops pending work from all of them.
     */
    private static Handler handler = new Handler();
    private int baseDimen;
    /**
     * scrollOffset accumulates the vertical scroll deltas reported by the scroll listener and is
     * reset to 0 by the back-to-top click.
     */
    int itemMaxHeight, scrollOffset;
    private boolean initialized;
    private int minItemHeight;

    @Override
    protected Presenter createPresenter() {
        // The presenter is cast to IMerchantPresenter everywhere in this class, so whatever this
        // returns must implement that interface.
        return createMerchantPresenter();
    }

    @Override
    public void setArgument(Object argument) {
        super.setArgument(argument);
    }

    /**
     * Overridable hook that createPresenter delegates to, letting a subclass supply a different
     * IMerchantPresenter.
     */
    protected IMerchantPresenter createMerchantPresenter() {
        return new MerchantPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.recyclerview_layout, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadFirstPage();
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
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
    public void onClick(View v) {
        // The reload button only exists after showErrorView has inflated the error layout and
        // registered this listener.
        if (v.getId() == R.id.tv_reload) {
            showLoading();
            ((IMerchantPresenter) presenter).refresh();
        } else if (v.getId() == R.id.iv_return_top) {
            recyclerView.scrollToPosition(0);
            recyclerView.resetScrollPostion();
            scrollOffset = 0;
            // Hiding is posted REFRESH_DELAY_MS (200 ms) later through the shared handler, and
            // onDestroyView removes the callback if the view is torn down first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    returnTopView.setVisibility(View.INVISIBLE);
                }
            }, REFRESH_DELAY_MS);
        }
        // The switch runs after the if/else for every click, so ids from either branch simply fall
        // through it untouched.
        switch (v.getId()) {
            case R.id.rl_menu_toggle:
                ((MainActivity) getActivity()).getSlidingMenu().toggleMenu();
                break;
            case R.id.rl_shoppingcart_toggle:
                // Started from the activity rather than the fragment, so request code 13 returns
                // to the activity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), ShoppingCarActivity.class), 13);
                break;
            case R.id.rl_search_container:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("_type", 1);
                startActivityForResult(searchIntent, 19);
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    /**
     * refreshLayout must already be bound, so this relies on running after onCreateView. Pull-down
     * refresh maps to presenter.refresh, reaching the list end maps to presenter.loadMore, and
     * loadLocal triggers the first showMerchants callback.
     */
    private void loadFirstPage() {
        showLoading();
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
        ((IMerchantPresenter) presenter).loadLocal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before recyclerView and searchBar are used a few lines below, or
        // they are still null.
        ButterKnife.bind(this, parentView);
        getTitleHeaderBar().setVisibility(View.GONE);
        /** RecyclerView 设置为竖直方向 */
        recyclerView.setOrientation(OrientationHelper.VERTICAL);
        baseDimen = getResources().getDimensionPixelOffset(R.dimen.DIMEN_720_0PX);
        initSearchBar();

        return parentView;
    }

    /**
     * The fragment itself is the click listener for the menu, search and cart areas, which onClick
     * tells apart by id.
     */
    private void initSearchBar() {
        searchBar.hideBackBtn();
        searchBar.setTitle(getString(R.string.tab_merchant));
        searchBar.setMenuOnClickListener(this);
        searchBar.setSearchOnClickListener(this);
        searchBar.setShoppingOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so a pending hide cannot run against a null returnTopView.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void showMerchants(List<Merchant> merchants) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Only the first call builds the adapter chain around the passed list. Later calls ignore
        // their argument and only call notifyDataSetChanged, so new data must already be in the
        // original list instance.
        if (null == headerFooterAdapter) {
            this.merchants = merchants;
            adapter = new MerchantAdapter(merchants);
            headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
            recyclerView.setAdapter(headerFooterAdapter);
            /**item点击进入商家详情*/
            adapter.setItemClickListener(new OnItemClickListener<Merchant>() {
                @Override
                public void onItemClick(View itemView, int position, Merchant item) {
                    Intent intent = new Intent(getActivity(), SingleMerchantDetailActivity.class);
                    // The item is converted with PG.convertParcelable because an intent extra has
                    // to be Parcelable.
                    intent.putExtra("merchant", PG.convertParcelable(item));
                    startActivity(intent);
                }
            });
            /**收藏该商家*/
            adapter.setCollectionClickListener(new OnItemClickListener<Merchant>() {
                @Override
                public void onItemClick(View v, int position, Merchant item) {
                    // An isFavorite value of "0" routes to cancelCollect, and any other value,
                    // including null, routes to collectMerchant.
                    if (TextUtils.equals(item.isFavorite, "0")) {
                        ((IMerchantPresenter) presenter).cancelCollect(item, position);
                    } else {
                        ((IMerchantPresenter) presenter).collectMerchant(item, position);
                    }
                }
            });
        } else {
            headerFooterAdapter.notifyDataSetChanged();
        }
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
            // Passing true keeps load-more active for the next page.
            refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void showErrorView() {
        // A ViewStub can be inflated only once, so the inflated layout is cached and later calls
        // just make it visible again.
        if (errorView == null) {
            errorView = loadErrorStub.inflate();
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch keeps the list underneath from scrolling or taking
                    // clicks while the error layout covers it.
                    return true;
                }
            });
            reloadButton = errorView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHasMore(boolean refreshing) {
        // The same flag both turns load-more on or off and is passed to loadMoreComplete as
        // whether more pages remain.
        refreshLayout.setLoadMoreEnable(refreshing);
        refreshLayout.loadMoreComplete(refreshing);
    }

    @Override
    public void showNoData() {
        refreshLayout.setNoDataView();
    }

    @Override
    public void updateCollectIcon(String merchantId, boolean isCollected) {
        // Matches any descendant tagged with the merchant id. Nothing changes when no view matches
        // or when the match is not an ImageView.
        View itemView = recyclerView.findViewWithTag(merchantId);
        if (null == itemView) return;
        if (itemView instanceof ImageView) {
            if (isCollected) {
                ((ImageView) itemView).setImageResource(R.mipmap.collection_checked);
            } else {
                ((ImageView) itemView).setImageResource(R.mipmap.collection_unchecked);
            }
        }
    }

    @Override
    public void backToTopAndRefresh() {
        if (returnTopView.getVisibility() == View.VISIBLE) {
            // performClick runs the back-to-top branch of onClick (scroll to 0, reset
            // scrollOffset, delayed hide) before the refresh starts.
            returnTopView.performClick();
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        minItemHeight = 0;
        // itemMaxHeight is the divisor in the alpha formula below, so this dimension must be
        // non-zero or the int modulus throws ArithmeticException.
        itemMaxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.merchant_item_max_height);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                // The unclamped value is kept for the visibility test, and any negative total
                // falls into the hide branch just like a small one.
                int verticalOffest = scrollOffset;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                // More than 300 px of accumulated scroll shows the button. The visibility checks
                // make each branch act only on a change of state.
                if (verticalOffest > 300 && returnTopView.getVisibility() != View.VISIBLE) {
                    returnTopView.setVisibility(View.VISIBLE);
                    returnTopView.setOnClickListener(MerchantFragment.this);
                } else if (verticalOffest <= 300 && returnTopView.getVisibility() != View.INVISIBLE) {
                    returnTopView.setVisibility(View.INVISIBLE);
                }
                // The offset within the current item, as a fraction of itemMaxHeight, is divided
                // by 2.5 and shifted by 0.1. Example: itemMaxHeight 400, scrollOffset 200 gives
                // 200 % 400 = 200, 200/400 = 0.5, 0.5/2.5 = 0.2, plus 0.1 = 0.3.
                float alphaFactorA = ((float) (scrollOffset % itemMaxHeight) / Float.valueOf(itemMaxHeight) / scrollDivisor) + minAlphaFactor;
                if (alphaFactorA > 0.5f) {
                    alphaFactorA = 0.5f;
                } else if (alphaFactorA < 0.1f) {
                    alphaFactorA = 0.1f;
                }
                // The two factors always sum to 0.6, so the first child's overlay darkens while
                // the second's lightens; with alphaFactorA 0.3 this gives 0.5 - 0.3 + 0.1 = 0.3.
                float alphaFactorTwo = maxAlphaFactor - alphaFactorA + minAlphaFactor;
                LogUtil.debug(className, "alphaFactorA" + alphaFactorA + "  alphaFactorTwo:" + alphaFactorTwo);
                int childCount = recyclerView.getChildCount();
                // Children are indexed by screen position, not adapter position, so index 0 is
                // whichever item is currently topmost. Children without a v_overlayer view are
                // skipped.
                for (int position = 0; position < childCount; position++) {
                    View childView = recyclerView.getChildAt(position);
                    if (null == childView) continue;
                    View overlayer = childView.findViewById(R.id.v_overlayer);
                    if (null == overlayer) continue;
                    if (position == 0) {
                        overlayer.setAlpha(alphaFactorA);
                    } else if (position == 1) {
                        overlayer.setAlpha(alphaFactorTwo);
                    } else {
                        // Every child from the third on keeps the darkest overlay, 0.5.
                        overlayer.setAlpha(maxAlphaFactor);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void adjustItemHeights(int dy, boolean firstVisible) {
        int index = scrollOffset / itemMaxHeight;
        String merchantIdA = null;
        String merchantIdB = null;
        View loopView = null;
        View adjacentView = null;
        if (null != merchants.get(index) && (!TextUtils.isEmpty(merchants.get(index).pictureUrl))) {
            merchantIdA = merchants.get(index).pictureUrl;
            loopView = recyclerView.findViewWithTag(merchantIdA);
            if (null != merchants.get(index + 1) && (!TextUtils.isEmpty(merchants.get(index + 1).pictureUrl))) {
                merchantIdB = merchants.get(index + 1).pictureUrl;
                adjacentView = recyclerView.findViewWithTag(merchantIdB);
            }
        }
        int offset = Math.abs(dy);
        if (dy > 0) {
            if (loopView == null || loopView.getHeight() <= minItemHeight) return;
            int loopViewHeight = firstVisible ? itemMaxHeight - offset : loopView.getHeight() - offset;
            if (loopViewHeight < minItemHeight) {
                loopViewHeight = minItemHeight;
            }
            RelativeLayout.LayoutParams loopParams = (RelativeLayout.LayoutParams) loopView.getLayoutParams();
            loopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            loopParams.height = loopViewHeight;
            loopView.setLayoutParams(loopParams);
            RelativeLayout.LayoutParams adjacentParams = (RelativeLayout.LayoutParams) adjacentView.getLayoutParams();
            adjacentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adjacentParams.height = itemMaxHeight;
            adjacentView.setLayoutParams(adjacentParams);
        } else {
            if (loopView == null || loopView.getHeight() > itemMaxHeight) return;
            if (loopView.getHeight() == itemMaxHeight) {
                RelativeLayout.LayoutParams loopParams = (RelativeLayout.LayoutParams) loopView.getLayoutParams();
                loopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                loopParams.height = minItemHeight;
                loopView.setLayoutParams(loopParams);

            }
            int loopViewHeight2 = loopView.getHeight() + offset;
            if (loopViewHeight2 > itemMaxHeight) {
                loopViewHeight2 = itemMaxHeight;
            }
            RelativeLayout.LayoutParams loopParams = (RelativeLayout.LayoutParams) loopView.getLayoutParams();
            loopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            loopParams.height = loopViewHeight2;
            loopView.setLayoutParams(loopParams);
        }

    }

    public void updateOrderPoint(int size) {
        // A positive size shows the dot on the search bar, and zero or a negative size hides it.
        if (size > 0) {
            searchBar.showOrderPoint(true);
        } else {
            searchBar.showOrderPoint(false);
        }
    }

    public boolean hasCartItems() {
        // Before binding or after onDestroyView the search bar is null, so this reports an empty
        // cart instead of throwing.
        if (searchBar == null) {
            return false;
        }
        return searchBar.hasCartNum();
    }
}
