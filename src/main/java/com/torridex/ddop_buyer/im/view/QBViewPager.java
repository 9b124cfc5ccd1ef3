/*
 * A ViewPager that can be locked: while isLocked is true both touch methods return false without
 * reaching the superclass, so swipes neither change pages nor get consumed.
 */
package com.torridex.ddop_buyer.im.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QBViewPager extends ViewPager {

    public QBViewPager(Context context) {
        super(context);
    }

    public QBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock() {
        isLocked=true;
    }
    public void unlock() {
        isLocked=false;
    }
    /**
     * Defaults to false, so paging works until lock() is called.
     */
    boolean isLocked;
    int notInterceptIndex;
    public void setNotInterceptIndex(int value) {
        notInterceptIndex=value;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isLocked?false:super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isLocked?false:super.onTouchEvent(event);
    }
}
