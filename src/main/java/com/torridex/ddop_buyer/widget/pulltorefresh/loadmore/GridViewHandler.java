/*
 * Wires a GridView for load-more. The constructor adds the footer view, but only when the grid is
 * a GridViewWithHeaderAndFooter, and installs the grid's only scroll listener, which replaces any
 * listener set earlier. onReachEnd runs in two cases: when scrolling stops with the last position
 * in view, and on scroll callbacks once the grid has moved past its first row and reached its end.
 * Changes of the scrolled-away state go to the listener from setOnScrollTopListener, which can be
 * set at any time after construction.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh.loadmore;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Load more for a GridView: puts the load-more view under the items (when the grid is a
 * GridViewWithHeaderAndFooter) and runs the load when the grid is scrolled to its end.
 */
public class GridViewHandler {

    /**
     * Told, each time it changes, whether the first row has been scrolled out of view, i.e.
     * whether a back-to-top control is worth showing.
     */
    public interface OnScrollTopListener {
        void onScrollTop(boolean scrolledAway);
    }

    private final Runnable onReachEnd;
    private OnScrollTopListener scrollTopListener;
    /**
     * Last state reported to the listener. It starts false, so nothing is sent until the first
     * visible item moves past position 0.
     */
    private boolean scrolledAway;

    /**
     * onReachEnd runs when the user has scrolled to the end of the grid.
     */
    public GridViewHandler(GridView gridView, View footerView, Runnable onReachEnd) {
        this.onReachEnd = onReachEnd;
        if (gridView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) gridView).addFooterView(footerView);
        }
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount is the adapter's full count, including any padding cells and footer
                // rows, so the end means the very last cell. For example, with 12 cells, a last
                // visible position of 11 runs the load.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    GridViewHandler.this.onReachEnd.run();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first row is away as soon as the first visible position is past 0. Only
                // flips of this state reach the listener, not every scroll callback.
                boolean away = firstVisibleItem > 0;
                if (away != scrolledAway) {
                    scrolledAway = away;
                    if (scrollTopListener != null) {
                        scrollTopListener.onScrollTop(away);
                    }
                }
                // Only once the grid is longer than the screen and has been moved down to its end.
                if (totalItemCount > 0 && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    GridViewHandler.this.onReachEnd.run();
                }
            }
        });
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        this.scrollTopListener = listener;
    }
}
