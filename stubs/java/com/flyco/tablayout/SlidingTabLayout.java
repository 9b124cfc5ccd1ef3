package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stand-in for the FlycoTabLayout library, written for this project: a scrollable row of text
 * tabs tied to a ViewPager. A tap on a tab moves the pager to that page; paging the pager moves
 * the highlight (the selected tab's text colour and an indicator bar under it, which follows the
 * swipe) and scrolls the row so the current tab is in view. Tabs share the width evenly when they
 * fit, and keep their own width (and the row scrolls) when they don't. It reads no custom XML
 * attributes.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * These colours are fixed here; the library reads them from tl_ XML attributes and defaults to
     * white text (unselected tabs half-transparent) and a white indicator.
     */
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#333333");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#EB301F");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private String[] titles;
    private int currentTab;
    private float currentPositionOffset;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    /**
     * Ties the row to the pager, one tab a title. The pager must have its adapter set, and there
     * must be as many titles as pages.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        this.viewPager = vp;
        this.titles = titles;
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        currentTab = vp.getCurrentItem();
        currentPositionOffset = 0;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the pager (and so the highlight) to the tab.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Share the row evenly when all tabs fit; otherwise keep their own widths and scroll.
        int count = tabsContainer.getChildCount();
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || available <= 0) {
            return;
        }
        int natural = 0;
        for (int i = 0; i < count; i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            natural += tab.getMeasuredWidth();
        }
        boolean share = natural <= available;
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            int width = share ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            float weight = share ? 1f : 0f;
            if (lp.width != width || lp.weight != weight) {
                lp.width = width;
                lp.weight = weight;
                changed = true;
            }
        }
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentTab = viewPager.getCurrentItem();
            currentPositionOffset = 0;
            updateTabStyles();
            invalidate();
        }
    }

    private void updateTabStyles() {
        int selected = viewPager != null ? viewPager.getCurrentItem() : currentTab;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    /**
     * Scrolls so the current tab sits in the middle of the row when the row is wider than the
     * view.
     */
    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || getWidth() == 0) {
            return;
        }
        float left = indicatorLeft(tab);
        float width = indicatorRight(tab) - left;
        int target = (int) (left + width / 2 - (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
        scrollTo(Math.max(0, target), 0);
    }

    private float indicatorLeft(View tab) {
        float left = tab.getLeft();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (currentPositionOffset > 0 && next != null) {
            left += currentPositionOffset * (next.getLeft() - tab.getLeft());
        }
        return left;
    }

    private float indicatorRight(View tab) {
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (currentPositionOffset > 0 && next != null) {
            right += currentPositionOffset * (next.getRight() - tab.getRight());
        }
        return right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || isInEditMode()) {
            return;
        }
        int height = getHeight();
        float left = indicatorLeft(tab) + getPaddingLeft();
        float right = indicatorRight(tab) + getPaddingLeft();
        canvas.drawRect(left, height - indicatorHeight - getPaddingBottom(), right,
                height - getPaddingBottom(), indicatorPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
