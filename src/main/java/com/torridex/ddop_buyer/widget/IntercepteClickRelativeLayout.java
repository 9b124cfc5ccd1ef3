/*
 * Layout whose children stop receiving touches while setIntercept(true) is in force.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * setIntercept(true)后子view收不到触摸，点击落到外层(如所在的ViewPager)
 */
public class IntercepteClickRelativeLayout extends RelativeLayout {

    /**
     * false by default, so touches reach the children until setIntercept(true).
     */
    private boolean intercept;

    public IntercepteClickRelativeLayout(Context context) {
        super(context);
    }

    public IntercepteClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntercepteClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this layout's own onTouchEvent and sends the
        // children ACTION_CANCEL; with false, RelativeLayout's usual intercept logic decides.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
