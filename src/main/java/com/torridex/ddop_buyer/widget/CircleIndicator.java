/*
 * A page indicator for a ViewPager: setViewPager reads the current page and registers a listener
 * that updates selected and scrollOffset, and onDraw draws one dot per adapter item and then the
 * filled dot on top at selected plus scrollOffset steps. Mode decides which callback moves the
 * filled dot: INSIDE on page selection, OUTSIDE continuously while scrolling. The style setters
 * only change paints or sizes and redraw; the page count is read from the adapter at every measure
 * and draw.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CircleIndicator extends View {

    /**
     * Where the row of dots sits across the view's width.
     */
    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    /**
     * INSIDE: the filled dot jumps to a page once it is selected. OUTSIDE: it slides along with
     * the finger while the pages are swiped.
     */
    public enum Mode {
        INSIDE, OUTSIDE
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private Gravity gravity = Gravity.CENTER;
    private Mode mode = Mode.INSIDE;
    /**
     * Radius and margin are raw pixels, not dp.
     */
    private int radius = 6;
    private int margin = 10;
    private boolean stroke;
    /**
     * Index of the filled dot; with scrollOffset it gives a fractional position, such as 1.4 while
     * swiping from page 1 to 2.
     */
    private int selected;
    private float scrollOffset;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.FILL);
        setStrokeStyle();
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /**
     * Colour of the dots of the other pages.
     */
    public void setIndicatorBackground(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the current page's dot.
     */
    public void setIndicatorSelectedBackground(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /**
     * In pixels.
     */
    public void setIndicatorRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * Space between two dots, in pixels.
     */
    public void setIndicatorMargin(int margin) {
        this.margin = margin;
        requestLayout();
        invalidate();
    }

    public void setIndicatorMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * true draws the other pages' dots as rings, false as filled dots.
     */
    public void setIndicatorStroke(boolean stroke) {
        this.stroke = stroke;
        setStrokeStyle();
        invalidate();
    }

    private void setStrokeStyle() {
        dotPaint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        // Ring width is a quarter of the radius but at least 1 px: radius 6 gives 1.5.
        dotPaint.setStrokeWidth(Math.max(1, radius / 4f));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selected = viewPager.getCurrentItem();
        scrollOffset = 0;
        // Both callbacks always fire, and the mode check inside each decides which moves the dot,
        // so a later setIndicatorMode takes effect with the same listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mode == Mode.OUTSIDE) {
                    selected = position;
                    // positionOffset runs from 0 to 1 toward the next page, so the dot slides
                    // between position and position+1.
                    scrollOffset = positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mode == Mode.INSIDE) {
                    selected = position;
                    scrollOffset = 0;
                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        // No pager or no adapter counts as zero pages, and then nothing is drawn.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private int rowWidth() {
        int count = count();
        // E.g. 3 dots of radius 6 with margin 10 give 3*12 + 2*10 = 56.
        return count == 0 ? 0 : count * radius * 2 + (count - 1) * margin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One extra radius is added to both sizes: 3 dots, radius 6, margin 10 and no padding ask
        // for 62 by 18.
        int width = rowWidth() + getPaddingLeft() + getPaddingRight() + radius;
        int height = radius * 2 + getPaddingTop() + getPaddingBottom() + radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        // Repeated here because setIndicatorRadius does not update the ring width itself.
        setStrokeStyle();
        float left;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        switch (gravity) {
            case LEFT:
                left = getPaddingLeft();
                break;
            case RIGHT:
                // The row's right edge meets the right padding.
                left = getPaddingLeft() + available - rowWidth();
                break;
            default:
                // In a view narrower than the row this goes negative and the row overflows both
                // sides equally.
                left = getPaddingLeft() + (available - rowWidth()) / 2f;
                break;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = radius * 2 + margin;
        // Dot centres are one radius plus i steps from the row's left, a step being a diameter
        // plus the margin: radius 6 and margin 10 put them at 6, 28, 50.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + radius + i * step, cy, radius, dotPaint);
        }
        // Drawn last so it covers the dot beneath; between pages it sits partly over two.
        float selectedX = left + radius + (selected + scrollOffset) * step;
        canvas.drawCircle(selectedX, cy, radius, selectedPaint);
    }
}
