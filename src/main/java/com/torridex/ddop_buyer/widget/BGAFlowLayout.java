/*
 * Lays out tags in lines: onMeasure walks the visible children in order, breaking to a new line
 * when the next one with its margins and the 10dp gap would pass the available width, and sums
 * line widths and heights to size the layout. onLayout repeats the same walk to place the
 * children, so the two passes must break lines at the same points. The casts to MarginLayoutParams
 * rely on the generateLayoutParams and checkLayoutParams overrides.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit, e.g.
 * for tags. Children are spaced 10dp apart, plus their own margins.
 */
public class BGAFlowLayout extends ViewGroup {

    private final int horizontalGap;
    private final int verticalGap;

    public BGAFlowLayout(Context context) {
        this(context, null);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Both gaps are 10dp cut down to whole pixels: at density 2.75 that is 27.5, giving 27.
        horizontalGap = (int) (10 * density);
        verticalGap = (int) (10 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the parent's specs with no space counted as used, so each child may
            // take the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + horizontalGap + childWidth > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                // The vertical gap goes between lines, never above the first.
                height += (firstLine ? 0 : verticalGap) + lineHeight;
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalGap : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last line, which the loop leaves open; with no visible children the height is
        // just the padding.
        if (lineWidth > 0) {
            widest = Math.max(widest, lineWidth);
            height += (firstLine ? 0 : verticalGap) + lineHeight;
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size within an AT_MOST limit and takes an EXACTLY size as
        // given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the layout's own coordinates; since x already includes the gap after the
        // previous child, the break test below matches the one in onMeasure when the final width
        // equals the measured limit.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // Lines advance by the tallest child with margins, as in onMeasure.
                y += lineHeight + verticalGap;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Children keep their measured size; margins only offset where they sit.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + horizontalGap;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them through
        // generateLayoutParams(LayoutParams) when a child is added, so the casts in the layout
        // passes hold.
        return p instanceof MarginLayoutParams;
    }
}
