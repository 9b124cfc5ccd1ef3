/*
 * Wraps a RecyclerView in a SwipeRefreshLayout to add pull-to-refresh, automatic load-more when
 * the list is scrolled to its last item, and an error or empty panel inflated lazily from a
 * ViewStub. Each constructor builds a FrameLayout that stacks the list and the stub in the same
 * place, so the two are swapped by toggling visibility. setRefreshing(true) delays the spinner by
 * 200 ms through startRefreshRunnable, and mIsLoading is the shared flag that lets a quick
 * setRefreshing(false) cancel it and that blocks load-more while set. Load-more only works after
 * setLoadMoreListener, which installs the scroll listener and clears mLoadcomplete.
 */
package com.torridex.ddop_buyer.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

/**
 * SwipeRefreshLayout 实现RecyclerView下拉刷新和加载更多
 * setOnRefreshListener 下拉刷新监听
 * setLoadMoreListener 翻到底部自动加载更多
 */
public class QBRefreshRecyclerView extends SwipeRefreshLayout {

    private static final int DEFAULT_CIRCLE_TARGET = 64;
    private RecyclerView mRecyclerView;

    protected LayoutInflater inflater;
    private Activity ctx;
    private DispatchTouchListener mDispatchTouchListener;
    QBRecyclerViewAdapter mAdapter;
    /**
     * Starts true so no load-more fires before setLoadMoreListener resets it to false;
     * setLoadMoreComplete keeps the adapter's copy in sync.
     */
    protected boolean mLoadcomplete = true;
    LinearLayoutManager mlinearLayoutManager;
    private ViewStub mViewStub;
    private View qd_loading_view_error;
    private TextView qd_loading_view_error_text;
    private TextView qd_loading_view_error_btn;
    private ImageView qd_loading_view_error_image;
    OnQDScrollListener scrollListener;
    /**
     * One listener instance is installed by both setLoadMoreListener and setOnQDScrollListener; it
     * forwards every event to scrollListener first, then checks for load-more.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollListener != null) {
                scrollListener.onScrolled(recyclerView, dx, dy);
            }
            if (mLoadMoreListener == null) {
                return;
            }
            // A null adapter counts as able to load more; otherwise the adapter's canLoadMore
            // decides.
            if (mAdapter == null || mAdapter.canLoadMore()) {
                try {
                    // Fires only when the last visible position is the last index, e.g. with 20
                    // items the last visible position must be 19.
                    if (mlinearLayoutManager.findLastVisibleItemPosition() == mlinearLayoutManager.getItemCount() - 1) {
                        // dy > 0 limits this to downward scrolls, so layout-only callbacks with dy
                        // 0 never trigger it; mIsLoading blocks it during a refresh and
                        // mLoadcomplete blocks it once everything is loaded.
                        if (dy > 0 && !mIsLoading && !mLoadcomplete) {
                            if (mAdapter != null) {
                                mAdapter.setLoadMoreShow(true);//置加载更多显示
                            }
                            mLoadMoreListener.onLoadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public QBRefreshRecyclerView(Context context) {
        super(context);
        // The cast needs an Activity; any other context throws ClassCastException here.
        ctx = (Activity) context;
        init();
    }

    public QBRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = (Activity) context;
        init();
    }

    public QBRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.ctx = (Activity) context;
        init();
    }

    public void setDispatchTouchListener(DispatchTouchListener mDispatchTouchListener) {
        this.mDispatchTouchListener = mDispatchTouchListener;
    }

    /**
     * Creates the RecyclerView and its layout manager on the first call only; every later call
     * returns the same instance, so init, getScrollView and the visibility toggles all act on one
     * list.
     */
    protected View getChildView(Context ctx) {
        if (mRecyclerView == null) {
            mRecyclerView = new RecyclerView(ctx);
            mRecyclerView.setFadingEdgeLength(0);
            mlinearLayoutManager = new LinearLayoutManager(ctx);
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(mlinearLayoutManager);
        }
        return mRecyclerView;
    }


    @SuppressLint("ResourceAsColor")
    private void init() {
        getResources();
        int colorId = Color.parseColor("#E0E0E0");
        int colorId2 = Color.parseColor("#FF470A");
        // The second parsed color becomes the spinner's circle background and the first becomes
        // its arrow color.
        setProgressBackgroundColor(colorId2);
        setColorSchemeColors(colorId);
        inflater = LayoutInflater.from(ctx);
        // Stacking the list and the stub in one FrameLayout lets the error panel take the list's
        // place when the list is set to GONE.
        FrameLayout mFrameLayout = new FrameLayout(ctx);
        mFrameLayout.addView(getChildView(ctx));
        mViewStub = new ViewStub(ctx);
        mViewStub.setLayoutResource(R.layout.im_loading_view_error);
        mFrameLayout.addView(mViewStub);
        addView(mFrameLayout);
    }

    public interface OnQDScrollListener {
        /**
         * Callback method to be invoked when RecyclerView's scroll state changes.
         *
         * @param recyclerView The RecyclerView whose scroll state has changed.
         * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
         *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState);

        /**
         * Callback method to be invoked when the RecyclerView has been scrolled. This will be
         * called after the scroll has completed.
         * <p>
         * This callback will also be called if visible item range changes after a layout
         * calculation. In that case, dx and dy will be 0.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Goes straight to the superclass so the delayed runnable does not restart the delay or hide
     * the error panel, as the overridden setRefreshing would.
     */
    final void superRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is told about ACTION_DOWN before the event reaches any child view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mDispatchTouchListener != null) {
                mDispatchTouchListener.onTouchDown();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface DispatchTouchListener {
        public void onTouchDown();
    }

    /**
     * 设置适配器
     *
     * @param mAdapter
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter) {
        // Only a QBRecyclerViewAdapter gets the load-complete state and is asked canLoadMore;
        // other adapters are attached to the list but do not replace mAdapter.
        if (mAdapter instanceof QBRecyclerViewAdapter) {
            this.mAdapter = (QBRecyclerViewAdapter) mAdapter;
            // Pushes the current completion flag so the adapter starts in the same state as this
            // view.
            this.mAdapter.setLoadComplete(mLoadcomplete);//初始置加载更多结束状态
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public int findLastVisibleItemPosition() {
        return mlinearLayoutManager.findLastVisibleItemPosition();
    }

    public int findFirstVisibleItemPosition() {
        return mlinearLayoutManager.findFirstVisibleItemPosition();
    }

    public int getTotalItemCount() {
        return mlinearLayoutManager.getItemCount();
    }

    public void setDivider() {
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(new QBRecyleViewItemDivider(ctx));
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param position
     */
    public void scrollToPosition(int position) {
        mlinearLayoutManager.scrollToPosition(position);
    }

    /**
     * Returns the view whose scroll position is checked by {@link #canChildScrollUp()}.
     */
    protected View getScrollView() {
        return getChildView(ctx);
    }

    /**
     * Indicate whether it is possible to scroll the content upwards.
     * From API 14 on it uses
     * {@link ViewCompat#canScrollVertically(View, int)}.
     */
    @Override
    public boolean canChildScrollUp() {
        boolean isNotAtTop = true;
        // Before API 14 the check is done by hand per view type; for the RecyclerView the content
        // counts as at the top only while item 0 is fully visible.
        if (Build.VERSION.SDK_INT < 14) {
            if (getScrollView() instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) getScrollView();
                isNotAtTop = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (getScrollView() instanceof RecyclerView) {
                isNotAtTop = mlinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
            } else {
                isNotAtTop = getScrollView().getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the content can still scroll toward its top;
            // SwipeRefreshLayout starts a pull only when this returns false.
            isNotAtTop = ViewCompat.canScrollVertically(getScrollView(), -1);
        }
        return isNotAtTop;
    }

    OnRefreshListener mOnRefreshListener;

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept so the retry button can call onRefresh itself, because setRefreshing does not
        // invoke the listener.
        this.mOnRefreshListener = listener;
    }

    Runnable startRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            // If setRefreshing(false) arrived within the 200 ms delay, mIsLoading is already false
            // and the spinner is never shown.
            if (mIsLoading) {
                superRefreshing(true);
            }
        }
    };

    /**
     * True from setRefreshing(true) until setRefreshing(false).
     */
    boolean mIsLoading = false;

    @Override
    public void setRefreshing(boolean refreshing) {
        // Every call hides the error panel and brings the list back, so a refresh always shows the
        // list.
        if (qd_loading_view_error != null) {
            qd_loading_view_error.setVisibility(View.GONE);
        }
        getChildView(ctx).setVisibility(View.VISIBLE);
        mIsLoading = refreshing;
        if (!mIsLoading) {
            super.setRefreshing(refreshing);
        } else {
            // E.g. setRefreshing(true) then setRefreshing(false) 150 ms later shows no spinner at
            // all; a load that takes 500 ms shows it from 200 ms on.
            postDelayed(startRefreshRunnable, 200);
        }
    }

    /**
     * 设置加载失败显示
     *
     * @param msg
     */
    public void setLoadingError(String msg) {
        // Stops the spinner through the superclass, skipping the delay logic.
        super.setRefreshing(false);
        // The stub is inflated once and reused; whichever of setLoadingError or setLoadingNoData
        // runs first sets up the panel, so after setLoadingNoData inflates it the retry button
        // stays hidden and has no click handler.
        if (qd_loading_view_error == null) {
            qd_loading_view_error = mViewStub.inflate();
            qd_loading_view_error_text = (TextView) qd_loading_view_error.findViewById(R.id.qd_loading_view_error_text);
            qd_loading_view_error_btn = (TextView) qd_loading_view_error.findViewById(R.id.qd_loading_view_error_btn);
            if (qd_loading_view_error_btn != null) {
                qd_loading_view_error_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry first hides the panel and shows the refresh state, then calls the
                        // stored listener directly to start the reload.
                        setRefreshing(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                });
            }
        }
        if (qd_loading_view_error_text != null) {
            qd_loading_view_error_text.setText(msg);
        }
        // With the list GONE only the panel shows inside the FrameLayout.
        qd_loading_view_error.setVisibility(View.VISIBLE);
        getChildView(ctx).setVisibility(View.GONE);
    }

    public void setLoadingNoData(String msg) {
        super.setRefreshing(false);
        if (qd_loading_view_error == null) {
            qd_loading_view_error = mViewStub.inflate();
            qd_loading_view_error_image = (ImageView) qd_loading_view_error.findViewById(R.id.qd_loading_view_error_image);
            // Unlike setLoadingError, the image and the button are hidden here and are not
            // null-checked before use.
            qd_loading_view_error_image.setVisibility(View.GONE);
            qd_loading_view_error_text = (TextView) qd_loading_view_error.findViewById(R.id.qd_loading_view_error_text);
            qd_loading_view_error_btn = (TextView) qd_loading_view_error.findViewById(R.id.qd_loading_view_error_btn);
            qd_loading_view_error_btn.setVisibility(View.GONE);
        }
        if (qd_loading_view_error_text != null) {
            qd_loading_view_error_text.setText(msg);
        }
        qd_loading_view_error.setVisibility(View.VISIBLE);
        getChildView(ctx).setVisibility(View.GONE);
    }

    public void setLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
        if (mRecyclerView != null) {
            // setOnScrollListener replaces any previous listener, but both setters install the
            // same instance, so calling both is harmless.
            mRecyclerView.setOnScrollListener(onScrollListener);
        }
        // Clearing the completion flag is what enables load-more.
        setLoadMoreComplete(false);
    }

    public void setOnQDScrollListener(OnQDScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(onScrollListener);
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    public LoadMoreListener mLoadMoreListener;

    /**
     * 设置加载更多是否已完成
     *
     * @param mLoadcomplete 是否已全部加载完成
     */
    public void setLoadMoreComplete(boolean mLoadcomplete) {
        // While true, load-more stops triggering until it is set back to false.
        this.mLoadcomplete = mLoadcomplete;
        if (mAdapter != null) {
            mAdapter.setLoadComplete(mLoadcomplete);
        }
    }

    /**
     * 置加载更多显示
     *
     * @param mLoadmoreShow 是否加载更多显示
     */
    public void setLoadMoreShow(boolean mLoadmoreShow) {
        if (mAdapter != null) {
            mAdapter.setLoadMoreShow(mLoadmoreShow);
        }
    }


    //--解决垂直滑动与 父容器左右滑动冲突
    private float startY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is the reference for measuring vertical travel in later moves.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger has moved more than 10 px vertically from the down point, the parent
            // is told not to intercept for the rest of the gesture, so a horizontally swiping
            // parent cannot take it over.
            if (Math.abs(ev.getY() - startY) > 10) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return super.onInterceptTouchEvent(ev);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Releasing at the end of the gesture lets the parent intercept again on the next
                // one.
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // The actual interception decision is always left to SwipeRefreshLayout.
        return super.onInterceptTouchEvent(ev);
    }
}
