/*
 * Keeps two flags for subclasses and their list. canLoadMore reports the inverse of loadComplete,
 * and every change to loadMoreShow rebinds the whole list.
 */
package com.torridex.ddop_buyer.im.view;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter of a {@link QBRefreshRecyclerView}: keeps whether everything has been loaded (then no
 * more loading is asked for) and whether the "loading more" row is to be shown.
 */
public abstract class QBRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as true, so no more loading is asked for until setLoadComplete(false) is called.
     */
    private boolean loadComplete = true;
    private boolean loadMoreShow;

    public boolean canLoadMore() {
        return !loadComplete;
    }

    /**
     * Once everything is loaded the "loading more" row goes away.
     */
    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
        if (loadComplete && loadMoreShow) {
            setLoadMoreShow(false);
        }
    }

    public void setLoadMoreShow(boolean loadMoreShow) {
        this.loadMoreShow = loadMoreShow;
        // Rebinding everything lets a subclass add or remove its extra row without tracking
        // positions.
        notifyDataSetChanged();
    }
}
