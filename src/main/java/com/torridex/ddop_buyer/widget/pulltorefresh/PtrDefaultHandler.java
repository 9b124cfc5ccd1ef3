/*
 * Base class that a screen subclasses to receive refresh starts. The frame calls checkCanDoRefresh
 * for each candidate pull and calls onRefreshBegin once per refresh. The default check looks only
 * at the content view and allows a pull when the content cannot scroll up; subclasses may override
 * it.
 */
package com.torridex.ddop_buyer.widget.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * Handler for a pull to refresh. onRefreshBegin runs when the user releases a pull past the
 * threshold (or on autoRefresh); the screen then loads and calls refreshComplete on the frame.
 * A pull can start only while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * True when the content cannot scroll further up, so a downward drag may pull the header out.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    /**
     * A null content never blocks a pull.
     */
    private static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            // An empty list counts as at its top. Otherwise it can scroll up when an earlier item
            // is hidden, or when the first row's top sits above the top padding.
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        }
        // A negative direction means up, so this is true while content lies above what the view
        // shows.
        return view.canScrollVertically(-1);
    }
}
