/*
 * Shows merchant goods in a RecyclerView with one footer cell after them, using null entries in
 * the goods list to mark footer positions. getItemViewType reads that nullness, and
 * onCreateViewHolder builds a plain centred TextView for the footer whose click is forwarded to
 * the enter-shop listener, while subclasses create and bind the item rows through the two abstract
 * methods. The constructor reads the RecyclerView's layout manager once, so the manager must be
 * set before the adapter is built. It then adds a scroll listener that stops parent views from
 * intercepting touches while the list scrolls.
 */
package com.torridex.ddop_buyer.activity.gmsearch.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.MerchantResult;

import java.util.List;

/**
 * RecycleView的Adapter制作类
 */

public abstract class BaseLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BaseLoadingAdapter";
    /**
     * Rows holding a goods entry use this type, and rows holding null use VIEW_TYPE_LOADING.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private OnLoadingListener loadingListener;
    public boolean isLoading = false;
    /**
     * Set to false on the first onScrolled callback, after which the callback does nothing else
     * with it.
     */
    boolean isInitialScroll = true;
    boolean isLoadFinished = false;
    private List<MerchantResult.MerchantGoods> goods;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    private BaseLoadingAdapter.LoadingViewHolder loadingViewHolder;
    OnEnterShopClickListener enterShopClickListener;
    private RecyclerView recyclerView;

    public BaseLoadingAdapter(RecyclerView recyclerView,
                              List<MerchantResult.MerchantGoods> goods) {
        this.recyclerView = recyclerView;
        //初始化布局管理器
        setupLayoutManager(recyclerView);
        //设置滚动监听
        setupScrollListener(this.recyclerView);
        this.goods = goods;
        // Appends a null sentinel as the footer unless the last entry is already null, so repeated
        // setup never adds a second one. The caller's list is changed in place, and an empty list
        // gets the footer alone.
        if (this.goods.isEmpty() || this.goods.get(this.goods.size() - 1) != null) {
            this.goods.add(null);
        }
    }

    /**
     * Swaps in a new backing list and adds a null footer by the same rule as the constructor,
     * changing the caller's list in place. No notify call is made here, so the caller has to
     * refresh the adapter.
     */
    public void setGoods(List<MerchantResult.MerchantGoods> goods) {
        this.goods = goods;
        if (goods.isEmpty() || goods.get(goods.size() - 1) != null) {
            goods.add(null);
        }
    }

    /**
     * Adds another scroll listener to the RecyclerView each time it is called, then stores the
     * loading listener.
     */
    public void setOnLoadingListener(OnLoadingListener listener) {
        setupScrollListener(recyclerView);
        this.loadingListener = listener;
    }

    private boolean canScrollRight(RecyclerView myRecyclerView) {
        return ViewCompat.canScrollHorizontally(myRecyclerView, 1);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With a null manager, only the log is written, because both instanceof checks then fail
        // and no span lookup is installed.
        if (layoutManager == null) {
            Log.e(TAG, "LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");
        }
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;

            // Footer rows fill the whole row. With a span count of 3, for example, an item takes 1
            // span and the footer takes 3, so the footer sits alone below the items.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 一旦到了footerView让它单独占一行
                    return getItemViewType(position) == VIEW_TYPE_ITEM ? 1 : manager.getSpanCount();
                }
            });
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }

    }

    private void notifyLoadingItemInserted() {
        // The footer is always the last entry, so its index is size minus one.
        notifyItemInserted(goods.size() - 1);
    }

    /**
     * 设置滚动监听
     *
     * @param recyclerView
     */
    private void setupScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.e(TAG, "recycleView 为空");
        } else {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Asks the parent not to intercept touch events while this list is scrolling,
                    // so a scrolling parent does not take over the gesture.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    //首次滚动时清除初始标记
                    if (isInitialScroll) {
                        isInitialScroll = false;
                        return;
                    }
                }

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be inside the goods list, since get throws for an index out of range.
        return goods.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ITEM) {
            viewHolder = onCreateItemViewHolder(viewGroup);
        } else {
            TextView tv = new TextView(viewGroup.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setTextSize(viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_16_0PX));
            tv.setText("进入店铺");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterShopClickListener != null) {
                        enterShopClickListener.onEnterShopClick();
                    }
                }
            });
            // Keeps the most recently created footer holder in a field; earlier footer holders are
            // not kept.
            loadingViewHolder = new BaseLoadingAdapter.LoadingViewHolder(tv);
            viewHolder = loadingViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders are skipped here because their text and click handler are fixed when they
        // are created.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            onBindItemViewHolder(viewHolder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 设置加载更多数据的监听
     */
    public interface OnLoadingListener {
        void onLoadingMore();
    }

    @Override
    public int getItemCount() {
        // The count includes the null footer, so a list with no goods still shows a single footer
        // row.
        return goods.size();
    }

    public void setOnEnterShopClickListener(OnEnterShopClickListener enterShopClickListener) {
        this.enterShopClickListener = enterShopClickListener;
    }

    /**
     * Package-private, so only classes in this package can supply an enter-shop listener.
     */
    interface OnEnterShopClickListener {
        void onEnterShopClick();
    }
}
