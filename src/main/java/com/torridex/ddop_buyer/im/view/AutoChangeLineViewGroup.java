/*
 * Flows children into rows. onMeasure and onLayout apply the same wrapping rule to the visible
 * children, so the rows that are measured are the rows that are laid out, and any change must be
 * made in both. Spacing goes only between neighbours, never before the first child of a row or
 * above the first row.
 */
package com.torridex.ddop_buyer.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器: lays its children out left to right and starts a new line when the next child
 * does not fit, with the given gaps between children and between lines.
 */
public class AutoChangeLineViewGroup extends ViewGroup {
    /**
     * Gaps in pixels, 0 until set; both setters request a layout because both passes read these
     * values.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoChangeLineViewGroup(Context context) {
        super(context);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this group's padding from the parent spec, so a child can be
            // as wide as the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A row wraps when one gap plus the child would overflow, and the lineWidth > 0 test
            // keeps a child wider than the limit alone on its own row: with a limit of 300, a gap
            // of 10 and children 120 wide, the row grows to 120 and then 250, and 250 + 10 + 120 =
            // 380 starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;
        // resolveSize uses the spec's size when it is EXACTLY and caps the result at that size
        // when it is AT_MOST.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit comes from the final bounds, which equal the measured limit when the width was
        // exact.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This must stay the same test as in onMeasure, or the rows laid out would differ from
            // the rows measured.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                top += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            int childLeft = left + lineWidth + (lineWidth > 0 ? horizontalSpacing : 0);
            child.layout(childLeft, top, childLeft + childWidth, top + childHeight);
            // This amounts to adding the gap and the child's width, counted from the content's
            // left edge.
            lineWidth = childLeft + childWidth - left;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
