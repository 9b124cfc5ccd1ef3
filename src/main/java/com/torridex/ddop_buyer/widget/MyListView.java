/*
 * ListView that measures with an AT_MOST height so it takes the height of all its rows, up to
 * maxHeight when one is set, and flags that phase through isMeasure.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as high as all its rows, for use inside a scrolling parent. setMaxHeight caps
 * that height; the list then scrolls inside it.
 */
public class MyListView extends ListView {

    private boolean measuring;
    private int maxHeight;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In pixels; 0 or less means no cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    /**
     * True while the list measures itself. The rows built then only give the height; an adapter
     * may skip filling them.
     */
    public boolean isMeasure() {
        return measuring;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that still fits.
        int height = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
        // Set only around super.onMeasure, which builds rows to measure them.
        measuring = true;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        measuring = false;
    }
}
