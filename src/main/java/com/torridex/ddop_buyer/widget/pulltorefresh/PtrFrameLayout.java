/*
 * Moves one header and one content view together by a single pixel offset, currentOffset, which
 * onLayout, moveTo and the Scroller-driven scrollStep keep in step. Touches go from
 * onInterceptTouchEvent to onTouchEvent once checkDragStart accepts a pull; each move shifts both
 * children, and onRelease either starts a refresh or slides back. A byte status runs INIT,
 * PREPARE, LOADING, COMPLETE and back to INIT, and each change is reported through
 * onPtrStatusChanged. Load more runs on its own: installLoadMore builds one footer and hooks it
 * into the content, flags decide what updateFooter shows, and tryLoadMore lets one load run at a
 * time.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.GridViewHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.loadmore.ListViewHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

/**
 * Pull to refresh and load more around one content view, its only child in the layout (a
 * ListView, GridView or RecyclerView for load more).
 * <p>
 * Pull: when the content is at its top, dragging down pulls the content and the header down.
 * Releasing past the threshold calls the PtrDefaultHandler's onRefreshBegin and keeps the header
 * shown until refreshComplete. setEnabled(false) turns the pull off; load more keeps working.
 * <p>
 * Load more: after setLoadMoreEnable(true), a row is shown under the content's items; scrolling
 * to the end (or tapping the row) calls the LoadMoreHandler, once, until loadMoreComplete.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Called when the content is scrolled to its end while more data can be loaded.
     */
    public interface LoadMoreHandler {
        /**
         * Called only by tryLoadMore after loadingMore is set; no further call comes until
         * loadMoreComplete, setNoMoreData or setLoadMoreEnable(true) clears it.
         */
        void loadMore();
    }

    /**
     * INIT at rest, PREPARE during a pull, LOADING while refreshing, COMPLETE while the done text
     * shows, then INIT again once the offset is back to 0.
     */
    protected static final byte PTR_STATUS_INIT = 1;
    protected static final byte PTR_STATUS_PREPARE = 2;
    protected static final byte PTR_STATUS_LOADING = 3;
    protected static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * The finger moves this many times as far as the content.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Releasing past this many header heights starts the refresh.
     */
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    /**
     * Slide durations in milliseconds: 200 to open the header to its height, 300 to close it, and
     * a 300 wait while the done text shows before closing.
     */
    private static final int DURATION_TO_HEADER = 200;
    private static final int DURATION_TO_CLOSE = 300;
    private static final int DELAY_AFTER_COMPLETE = 300;

    private View headerView;
    private View contentView;
    private PtrDefaultHandler ptrHandler;
    /**
     * Changed only by checkDragStart, startRefresh, refreshComplete and onScrollFinished, and each
     * of them reports the new value.
     */
    private byte status = PTR_STATUS_INIT;
    /**
     * How far the content is pulled down, in pixels.
     */
    private int currentOffset;
    /**
     * Set when a refresh starts before the header has a height; the next onLayout that knows the
     * height opens the header and clears it, and refreshComplete also clears it.
     */
    private boolean pendingAutoRefresh;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Y of the previous move in a pull; each move adds only the change since then.
     */
    private float lastY;
    private boolean beingDragged;
    /**
     * Set once a gesture goes sideways first, and kept until the next down, so that gesture can
     * never become a pull.
     */
    private boolean horizontalMove;
    private boolean disableWhenHorizontalMove;

    private final Scroller scroller;
    /**
     * One animation step per frame: it applies the Scroller's current value and reposts itself.
     * After the last step it snaps to the final value and lets onScrollFinished settle the status.
     * Every new slide or drag removes it first, so two loops never run at once.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.getCurrY());
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            } else {
                moveTo(scroller.getFinalY());
                onScrollFinished();
            }
        }
    };
    /**
     * Posted by refreshComplete after the done text has shown; removed on detach.
     */
    private final Runnable closeHeader = new Runnable() {
        @Override
        public void run() {
            slideTo(0, DURATION_TO_CLOSE);
        }
    };

    private LoadMoreHandler loadMoreHandler;
    private boolean loadMoreEnable;
    /**
     * Separate from loadMoreEnable: this gates only the loads, while loadMoreEnable also decides
     * whether the row shows.
     */
    private boolean loadMoreFunctionEnable = true;
    private boolean hasMore = true;
    /**
     * True from the moment tryLoadMore calls the handler until a completion call; while true, no
     * other load starts.
     */
    private boolean loadingMore;
    private boolean footerRemoved;
    /**
     * When set, replaces every other footer text; only setLoadMoreEnable(true) clears it.
     */
    private String noDataText;
    /**
     * Created once, on the first installLoadMore that finds a content view, and then reused.
     */
    private LoadMoreFooter footer;
    private GridViewHandler gridViewHandler;
    private ListViewHandler listViewHandler;
    /**
     * Set only for RecyclerView content; added to the view tree while attached and removed on
     * detach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener recyclerLayoutListener;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // How far a finger must move before it counts as a drag, scaled to the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Content added in XML is found here; the header, added earlier by a subclass constructor,
        // moves to the end of the child list so it draws above the content.
        findContent();
        if (headerView != null) {
            headerView.bringToFront();
        }
    }

    /**
     * Every child other than the header is taken in turn, so when there are several, the last one
     * becomes the content.
     */
    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
            }
        }
    }

    /**
     * The view shown above the content while it is pulled.
     */
    protected void setHeaderView(View header) {
        // A replaced header is removed, so only one ever sits in the layout; the new one spans the
        // width and wraps its height.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        // Found lazily, for content added in code after inflation.
        if (contentView == null) {
            findContent();
        }
        return contentView;
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * true: a pull is not started while the finger moves more sideways than down, so horizontal
     * scrolling inside the content keeps working.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    // ------------------------------------------------------------------ layout

    private int headerHeight() {
        if (headerView == null) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
        return headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int offsetToRefresh() {
        int height = headerHeight();
        // Without a measured header a 60dp height is assumed, which gives a threshold of 72dp.
        if (height == 0) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        }
        // A header 50 px tall with no margins needs a pull of 60 px.
        return (int) (height * RATIO_OF_HEADER_TO_REFRESH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size follows the content alone; the header adds nothing because it sits above the
        // top edge until pulled in.
        View content = getContentView();
        int width = 0;
        int height = 0;
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A pending refresh opens the header, without animation, on the first layout that knows
        // the header's height.
        if (pendingAutoRefresh && headerHeight() > 0) {
            pendingAutoRefresh = false;
            currentOffset = headerHeight();
        }
        int offset = currentOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            // The header's bottom meets the content's top. With a header 80 px tall, offset 0 puts
            // it at -80..0, above the view. Offset 80 puts it at 0..80, with the content starting
            // at 80.
            int childTop = top + lp.topMargin + offset - headerHeight();
            headerView.layout(childLeft, childTop, childLeft + headerView.getMeasuredWidth(), childTop + headerView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin + offset;
            content.layout(childLeft, childTop, childLeft + content.getMeasuredWidth(), childTop + content.getMeasuredHeight());
        }
    }

    /**
     * MarginLayoutParams everywhere, because headerHeight, onMeasure and onLayout cast children's
     * params to it; checkLayoutParams makes addView convert any other kind.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ pull

    private boolean canStartPull() {
        // A pull may start in PREPARE, catching the header as it slides back, but not while
        // loading or showing done; last, the handler checks that the content is at its top.
        return isEnabled() && getContentView() != null && ptrHandler != null
                && status != PTR_STATUS_LOADING && status != PTR_STATUS_COMPLETE
                && ptrHandler.checkCanDoRefresh(this, contentView, headerView);
    }

    /**
     * Decides, on a move, whether this drag is a pull. Returns true once it is.
     */
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Once a gesture is judged sideways, it stays so until the next down.
        if (horizontalMove) {
            return false;
        }
        // Sideways wins only past the slop and only when larger than the vertical movement.
        if (disableWhenHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            horizontalMove = true;
            return false;
        }
        // Only downward movement past the slop starts a pull; upward drags are left to the
        // content.
        if (dy > touchSlop && Math.abs(dy) > Math.abs(dx) && canStartPull()) {
            beingDragged = true;
            // Measuring from here, not from the down point, keeps the slop distance from making
            // the content jump.
            lastY = ev.getY();
            // A slide still running is stopped, so the finger takes over from the current offset.
            removeCallbacks(scrollStep);
            scroller.forceFinished(true);
            // A pull caught while the header is closing is already in PREPARE and stays so.
            if (status == PTR_STATUS_INIT) {
                status = PTR_STATUS_PREPARE;
                onPtrStatusChanged(status);
            }
            return true;
        }
        return false;
    }

    /**
     * A finger comes down: a new gesture, not yet a drag.
     */
    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        beingDragged = false;
        horizontalMove = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once beingDragged is set takes the rest of the gesture from the children
        // and sends it to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // Taken so the pull can still be followed over content that ignores touches.
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Moves that do not start a pull are still consumed.
                    if (!checkDragStart(ev)) {
                        return true;
                    }
                }
                // A 34 px finger move moves the content 20 px.
                float delta = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // Clamped at 0, so pushing back up closes the header but never lifts the content
                // above its place.
                moveTo(Math.max(0, (int) (currentOffset + delta)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a pull changes nothing.
                if (beingDragged) {
                    beingDragged = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        // A pull released at or past the threshold starts the refresh; while loading, the header
        // returns to exactly its height; anything else slides closed.
        if (status == PTR_STATUS_PREPARE && currentOffset >= offsetToRefresh()) {
            startRefresh(false);
        } else if (status == PTR_STATUS_LOADING) {
            slideTo(headerHeight(), DURATION_TO_HEADER);
        } else {
            slideTo(0, DURATION_TO_CLOSE);
        }
    }

    /**
     * atOnce true jumps to the header height; false slides there over 200 ms.
     */
    private void startRefresh(boolean atOnce) {
        status = PTR_STATUS_LOADING;
        onPtrStatusChanged(status);
        int height = headerHeight();
        if (height == 0 && headerView != null) {
            // Not laid out yet; the header is opened on the first layout.
            pendingAutoRefresh = true;
        } else if (atOnce) {
            moveTo(height);
        } else {
            slideTo(height, DURATION_TO_HEADER);
        }
        // Last, so a handler that finishes at once (refreshComplete inside) closes the header.
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Starts a refresh as if the user had pulled: shows the header and calls onRefreshBegin.
     */
    public void autoRefresh() {
        autoRefresh(false);
    }

    /**
     * atOnce: true shows the header at once, false slides it in.
     */
    public void autoRefresh(boolean atOnce) {
        // Ignored unless at rest, for example while already loading, during a pull or while the
        // header closes.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        startRefresh(atOnce);
    }

    /**
     * Ends a refresh: the header shows that it is done, then slides away.
     */
    public void refreshComplete() {
        // Cleared first, so a refresh that ends before the first layout never opens the header.
        pendingAutoRefresh = false;
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            onPtrStatusChanged(status);
            // Removing before reposting restarts the delay when this is called twice, so only one
            // close runs.
            removeCallbacks(closeHeader);
            postDelayed(closeHeader, DELAY_AFTER_COMPLETE);
        } else if (!beingDragged && currentOffset > 0) {
            slideTo(0, DURATION_TO_CLOSE);
        }
    }

    private void slideTo(int to, int duration) {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        // Nothing to animate: the status is settled at once, so it still returns to INIT.
        if (to == currentOffset) {
            onScrollFinished();
            return;
        }
        // Only the y value moves, from currentOffset by the difference; scrollStep reads it back
        // frame by frame.
        scroller.startScroll(0, currentOffset, 0, to - currentOffset, duration);
        ViewCompat.postOnAnimation(this, scrollStep);
    }

    private void onScrollFinished() {
        // Back to INIT only when fully closed, with no finger dragging and no refresh loading;
        // skipping when already INIT avoids repeated callbacks.
        if (currentOffset == 0 && !beingDragged && status != PTR_STATUS_LOADING && status != PTR_STATUS_INIT) {
            status = PTR_STATUS_INIT;
            onPtrStatusChanged(status);
        }
    }

    private void moveTo(int offset) {
        int delta = offset - currentOffset;
        if (delta == 0) {
            return;
        }
        currentOffset = offset;
        if (headerView != null) {
            // Both children shift by the change without a new layout; onLayout uses the same
            // currentOffset, so a relayout keeps them in place.
            headerView.offsetTopAndBottom(delta);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(delta);
        }
        invalidate();
        // The threshold is passed along too, so the header can compare the two.
        onPositionChanged(currentOffset, offsetToRefresh());
    }

    /**
     * For the header: the status has changed to one of the PTR_STATUS_ values.
     */
    protected void onPtrStatusChanged(byte status) {
    }

    /**
     * For the header: the content is now offset pixels down; releasing at or past refreshOffset
     * starts a refresh.
     */
    protected void onPositionChanged(int offset, int refreshOffset) {
    }

    protected byte getStatus() {
        return status;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // watchRecyclerView registers the listener only while attached; this adds it when watching
        // began before attachment, or again after a detach.
        if (recyclerLayoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(recyclerLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending steps and the delayed close are dropped, so no slide or close runs after detach.
        removeCallbacks(scrollStep);
        removeCallbacks(closeHeader);
        if (recyclerLayoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(recyclerLayoutListener);
        }
    }

    // ------------------------------------------------------------------ load more

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * true shows the load-more row under the items and lets reaching the end load more; false
     * hides the row and stops loading.
     */
    public void setLoadMoreEnable(boolean enable) {
        // Turning on resets every load-more flag and the no-data text and builds the footer if
        // missing; turning off only hides the row, because updateFooter shows it only while
        // enabled.
        loadMoreEnable = enable;
        if (enable) {
            loadMoreFunctionEnable = true;
            hasMore = true;
            loadingMore = false;
            footerRemoved = false;
            noDataText = null;
            installLoadMore();
        }
        updateFooter();
    }

    /**
     * false stops reaching the end from loading more, and leaves the row as it is.
     */
    public void setLoadMoreFunctionEnable(boolean enable) {
        loadMoreFunctionEnable = enable;
    }

    /**
     * Ends a load-more. hasMore false shows that there is nothing more and stops further loads.
     * Safe to call when load more was never turned on.
     */
    public void loadMoreComplete(boolean hasMore) {
        // With hasMore true, the next end of list or tap can load again.
        loadingMore = false;
        this.hasMore = hasMore;
        updateFooter();
    }

    /**
     * Shows that there is nothing more to load and stops further loads.
     */
    public void setNoMoreData() {
        loadingMore = false;
        hasMore = false;
        updateFooter();
    }

    /**
     * true hides the load-more row, false shows it again.
     */
    public void removeLoadMoreView(boolean remove) {
        // Changes only whether the row shows; reaching the end still loads.
        footerRemoved = remove;
        updateFooter();
    }

    /**
     * Shows text in the load-more row in place of the load-more prompt, and stops further loads.
     */
    public void setNoDataView(String text) {
        // Turns load more on so the row shows, while hasMore false keeps taps and scrolling from
        // loading; the text stays until setLoadMoreEnable(true).
        loadMoreEnable = true;
        footerRemoved = false;
        loadingMore = false;
        hasMore = false;
        noDataText = text;
        installLoadMore();
        updateFooter();
    }

    /**
     * As setNoDataView(String), with the text "暂无数据".
     */
    public void setNoDataView() {
        setNoDataView("暂无数据");
    }

    /**
     * Set once load more is turned on over a GridView content, else null.
     */
    public GridViewHandler getGridViewHandler() {
        return gridViewHandler;
    }

    /**
     * Set once load more is turned on over a ListView content, else null.
     */
    public ListViewHandler getListViewHandler() {
        return listViewHandler;
    }

    /**
     * Handed to the ListView and GridView handlers; it goes through tryLoadMore, so the same
     * guards apply as for a tap or a RecyclerView scroll.
     */
    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            tryLoadMore();
        }
    };

    private void tryLoadMore() {
        // loadingMore is set and shown before the handler runs, so any scroll or tap during the
        // call or the load is dropped.
        if (loadMoreEnable && loadMoreFunctionEnable && hasMore && !loadingMore && loadMoreHandler != null) {
            loadingMore = true;
            updateFooter();
            loadMoreHandler.loadMore();
        }
    }

    private void installLoadMore() {
        // One footer per layout. With no content yet nothing is built, and a later enable tries
        // again.
        if (footer != null) {
            return;
        }
        View content = getContentView();
        if (content == null) {
            return;
        }
        footer = new LoadMoreFooter(getContext());
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore();
            }
        });
        if (content instanceof ListView) {
            listViewHandler = new ListViewHandler((ListView) content, footer, reachEnd);
        } else if (content instanceof GridView) {
            gridViewHandler = new GridViewHandler((GridView) content, footer, reachEnd);
        } else if (content instanceof RecyclerView) {
            watchRecyclerView((RecyclerView) content);
        }
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        // Re-attached each time, because a RecyclerView's adapter may have changed.
        if (contentView instanceof RecyclerView) {
            attachRecyclerFooter((RecyclerView) contentView);
        }
        boolean shown = loadMoreEnable && !footerRemoved;
        String text;
        // Text by priority: the no-data text, then loading, then the tap prompt, then the end
        // text. With hasMore false, no load running and no no-data text, the row reads 没有更多数据了.
        if (noDataText != null) {
            text = noDataText;
        } else if (loadingMore) {
            text = "正在加载...";
        } else if (hasMore) {
            text = "点击加载更多";
        } else {
            text = "没有更多数据了";
        }
        footer.show(shown, loadingMore, text);
    }

    private void watchRecyclerView(final RecyclerView recyclerView) {
        attachRecyclerFooter(recyclerView);
        // The list's adapter may be set later; the row is put in as soon as it is there.
        recyclerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                attachRecyclerFooter(recyclerView);
            }
        };
        if (ViewCompat.isAttachedToWindow(this)) {
            getViewTreeObserver().addOnGlobalLayoutListener(recyclerLayoutListener);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // When scrolling stops with the last item visible, a load is tried.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd(view)) {
                    tryLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only once the list is longer than the screen and has been moved to its end.
                if (isAtEnd(view) && firstVisible(view) > 0) {
                    tryLoadMore();
                }
            }
        });
    }

    private void attachRecyclerFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a RecyclerAdapterWithHF can take the row; the hasFooter check keeps repeated calls,
        // one per global layout, from adding it twice.
        if (adapter instanceof RecyclerAdapterWithHF && !((RecyclerAdapterWithHF) adapter).hasFooter(footer)) {
            ((RecyclerAdapterWithHF) adapter).addFooter(footer);
        }
    }

    /**
     * For a staggered grid the lowest first position over all spans counts; any other manager
     * gives 0, so onScrolled never loads for it.
     */
    private static int firstVisible(RecyclerView view) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int first = Integer.MAX_VALUE;
            for (int position : ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null)) {
                first = Math.min(first, position);
            }
            return first;
        }
        return 0;
    }

    private static boolean isAtEnd(RecyclerView view) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // No manager or an empty list is never at the end.
        int count = manager == null ? 0 : manager.getItemCount();
        if (count == 0) {
            return false;
        }
        // Staggered grids take the highest last position over all spans; other managers keep -1
        // and so never count as at the end.
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // With 20 items and position 19 visible, the list is at the end.
        return last >= count - 1;
    }

    /**
     * The load-more row: a progress wheel and a text. When hidden it keeps no height.
     */
    private static class LoadMoreFooter extends FrameLayout {
        private final LinearLayout row;
        private final ProgressBar progressBar;
        private final TextView textView;

        LoadMoreFooter(Context context) {
            super(context);
            // The row is 45dp tall with an 18dp wheel, and the text sits half a wheel's width from
            // it.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            int wheel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            row.addView(progressBar, new LinearLayout.LayoutParams(wheel, wheel));
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(wheel / 2, 0, 0, 0);
            row.addView(textView);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        void show(boolean shown, boolean loading, String text) {
            // The wheel shows only while loading; the text is set even when the row is hidden, so
            // it is current when the row shows again.
            row.setVisibility(shown ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            textView.setText(text);
        }
    }
}
