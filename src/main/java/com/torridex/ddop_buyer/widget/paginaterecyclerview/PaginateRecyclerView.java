/*
 * RecyclerView for paged lists that lays its items out in a line. setOrientation builds a new
 * LinearLayoutManager, and a RecyclerView lays out nothing until it has a manager.
 * resetScrollPostion returns the list to its first item, whatever manager is set.
 */
package com.torridex.ddop_buyer.widget.paginaterecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 分页列表用的RecyclerView，以线性方式排列
 */
public class PaginateRecyclerView extends RecyclerView {

    public PaginateRecyclerView(Context context) {
        super(context);
    }

    public PaginateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param orientation LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)
     */
    public void setOrientation(int orientation) {
        // Items are never reversed (last argument false); calling this again replaces the manager,
        // and the old scroll position goes with it.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    /**
     * 停止滚动并回到第一项
     */
    public void resetScrollPostion() {
        // Stopping first keeps a running fling from carrying the list away again after the jump.
        stopScroll();
        LayoutManager layoutManager = getLayoutManager();
        // With a LinearLayoutManager, item 0 is pinned with its top at the list's top, even when
        // it was already partly visible; other managers only make item 0 visible, and with no
        // manager nothing happens.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }
}
