/*
 * Tells its parent, and the parent of a registered scroll view, to stop intercepting touch events
 * whenever it scrolls. This keeps enclosing containers from taking the gesture away from the list.
 * setViewParent registers the views; until it is called, only the direct parent is told.
 */
package com.torridex.ddop_buyer.activity.gmsearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;

public class GoodsInMerchantRecycleView extends RecyclerView {

    private int beginX                             = -1;
    private int beginY                             = -1;
    private VelocityTracker mVelocityTracker;

    private float xVelocity;
    private float yVelocity;

    View mGroup;
    View mScrollView;
    public GoodsInMerchantRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mGroup is stored but onScrolled does not use it; a null mScrollView is allowed.
     */
    public void setViewParent(View viewParent, View mScrollView) {
        this.mGroup = viewParent;
        this.mScrollView = mScrollView;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        getParent().requestDisallowInterceptTouchEvent(true);
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mScrollView != null) {
            mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The ancestors are told before the normal scroll handling runs.
        super.onScrolled(dx, dy);
    }


}
