/*
 * Wires a ListView for load-more. The footer is added as a non-selectable footer row, and the
 * list's scroll listener is replaced. onReachEnd runs when scrolling stops with the footer in
 * view, and on scroll callbacks at the end once the first row has left the screen. The listener
 * from setOnScrollLastListener hears each change of whether the end is in view.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh.loadmore;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load more for a ListView: puts the load-more view under the rows and runs the load when the list
 * is scrolled to its last row.
 */
public class ListViewHandler {

    /**
     * Told whether the last row is in view, each time that changes.
     */
    public interface OnScrollLastListener {
        void onScrollLast(boolean last);
    }

    private final Runnable onReachEnd;
    private OnScrollLastListener scrollLastListener;
    /**
     * Last state reported; it starts false, so the first report is sent when the end first comes
     * into view.
     */
    private boolean last;

    /**
     * onReachEnd runs when the user has scrolled to the end of the list.
     */
    public ListViewHandler(ListView listView, View footerView, Runnable onReachEnd) {
        this.onReachEnd = onReachEnd;
        // A null data object and isSelectable false make the footer row neither clickable nor
        // selectable.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    ListViewHandler.this.onReachEnd.run();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With first 15, visible 6 and total 21, 15 + 6 >= 21 holds. An empty list, with
                // total 0, is never at its end.
                boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (atEnd != last) {
                    last = atEnd;
                    if (scrollLastListener != null) {
                        scrollLastListener.onScrollLast(atEnd);
                    }
                }
                // Only once the list is longer than the screen and has been moved down to its end.
                if (atEnd && firstVisibleItem > 0) {
                    // Can match on every scroll callback while the end stays in view, so
                    // onReachEnd may run repeatedly.
                    ListViewHandler.this.onReachEnd.run();
                }
            }
        });
    }

    public void setOnScrollLastListener(OnScrollLastListener listener) {
        this.scrollLastListener = listener;
    }
}
