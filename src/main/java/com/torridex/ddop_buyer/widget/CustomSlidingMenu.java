/*
 * A drawer built on HorizontalScrollView: onMeasure sets the menu's width to the screen less
 * menuRightPadding and the content's width to the screen, so scrollX runs from 0 (menu open) to
 * the menu width (closed). open records the intended state; openMenu and closeMenu set it and
 * smooth-scroll, while onLayout and setFragment jump there directly. The touch handling lets the
 * scroll view drag the row, decides on release which end to settle at, and leaves vertical drags
 * and the pager's own swipes to the children. dispatchDraw shades the content by how far the menu
 * is open, and onScrollChanged redraws so the shade follows every scroll step.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu drawer. Its one child is a horizontal row of two views: the menu, then the content.
 * The content fills the screen; the menu is as wide as the screen less the menu's right padding,
 * and slides in from the left over a darkening content. It opens and closes by swiping (when
 * touch is enabled) or by toggleMenu.
 */
public class CustomSlidingMenu extends HorizontalScrollView {

    /**
     * In pixels; 80dp by default, set in the constructor.
     */
    private int menuRightPadding;
    private float shadowRatio;
    private boolean touchEnabled = true;
    private boolean open;
    /**
     * Forces the first layout to jump to the closed position even when changed is false.
     */
    private boolean firstLayout = true;
    private ViewPager relativeViewPager;
    /**
     * -1 matches no page, so the first setFragment call always records its page.
     */
    private int currentFragment = -1;
    private final Paint shadowPaint = new Paint();
    private float downX;
    private float downY;

    public CustomSlidingMenu(Context context) {
        this(context, null);
    }

    public CustomSlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        shadowPaint.setColor(Color.BLACK);
        menuRightPadding = (int) (80 * getResources().getDisplayMetrics().density);
    }

    private ViewGroup row() {
        return getChildCount() > 0 ? (ViewGroup) getChildAt(0) : null;
    }

    private int menuWidth() {
        ViewGroup row = row();
        // Width from the last measure; 0 before the first measure or without children, which puts
        // both open and closed positions at 0.
        return row == null || row.getChildCount() == 0 ? 0 : row.getChildAt(0).getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = row();
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (row != null && row.getChildCount() >= 2 && screenWidth > 0) {
            // Widths go into the children's layout params before the scroll view measures them, so
            // the row is a screen plus a menu wide. Example: 1080 px screen and 80dp at density 3
            // (240 px) give a menu of 840 and content of 1080.
            row.getChildAt(0).getLayoutParams().width = Math.max(0, screenWidth - menuRightPadding);
            row.getChildAt(1).getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed || firstLayout) {
            firstLayout = false;
            // Keeps the menu's state through size changes; it starts closed.
            scrollTo(open ? 0 : menuWidth(), 0);
        }
    }

    /**
     * false stops swipes from moving the menu; toggleMenu still works.
     */
    public void enableTouch(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * The part of the content still seen beside the open menu, in pixels.
     */
    public void setMenuRightPadding(int padding) {
        menuRightPadding = padding;
        requestLayout();
    }

    /**
     * How dark the content gets under the open menu, 0 (not) to 1 (black).
     */
    public void setShadowRatio(float ratio) {
        shadowRatio = ratio;
        invalidate();
    }

    /**
     * A pager in the content: swiping right opens the menu only while it shows its first page, so
     * the other swipes turn the pages.
     */
    public void setRelativeViewPager(ViewPager viewPager) {
        relativeViewPager = viewPager;
    }

    /**
     * The menu page now held by the drawer (the host's page number). A different one closes the
     * drawer.
     */
    public void setFragment(int page) {
        if (page != currentFragment) {
            currentFragment = page;
            if (open) {
                open = false;
                // Jumps closed without animation.
                scrollTo(menuWidth(), 0);
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void toggleMenu() {
        if (open) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        open = true;
        smoothScrollTo(0, 0);
    }

    private void closeMenu() {
        open = false;
        smoothScrollTo(menuWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A tap on the content beside the open menu closes it.
                if (open && ev.getX() > menuWidth()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While closed and the pager is past its first page, moves go to the pager; once
                // open, the drawer always handles them.
                if (!open && relativeViewPager != null && relativeViewPager.getCurrentItem() != 0) {
                    return false;
                }
                // Mostly vertical drags stay with the children, e.g. a list in the menu.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    return false;
                }
                break;
        }
        // Otherwise HorizontalScrollView decides, taking over once the drag passes its touch slop.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            int scrollX = getScrollX();
            // A release within 10 px of where the touch began, on the content beside the open
            // menu, counts as a tap and closes it.
            if (open && Math.abs(ev.getX() - downX) < 10 && ev.getX() > menuWidth()) {
                closeMenu();
            } else if (scrollX < menuWidth() / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            // Consuming the release keeps HorizontalScrollView from running its own fling, so only
            // the settle scroll moves the row.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int menuWidth = menuWidth();
        if (shadowRatio <= 0 || menuWidth <= 0) {
            return;
        }
        // 0 when closed, 1 when open.
        float openness = 1f - Math.min(1f, Math.max(0f, getScrollX() / (float) menuWidth));
        // Example: shadowRatio 0.6, menu width 840, scrollX 210 give openness 0.75 and alpha 114.
        int alpha = (int) (255 * shadowRatio * openness);
        if (alpha <= 0) {
            return;
        }
        shadowPaint.setAlpha(alpha);
        // In scroll coordinates the content starts at the menu width, so the rectangle covers one
        // screen width of content and leaves the menu unshaded.
        canvas.drawRect(menuWidth, 0, menuWidth + getWidth(), getHeight(), shadowPaint);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        invalidate();
    }
}
