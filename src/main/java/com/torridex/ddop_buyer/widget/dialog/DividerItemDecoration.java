/*
 * Draws the theme's listDivider drawable between RecyclerView rows or columns. The constructor
 * reads the drawable and validates the orientation. getItemOffsets then reserves room after each
 * child, and onDraw paints the divider into that room, choosing drawVertical or drawHorizontal by
 * the stored orientation.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    //画线用的工具
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;

    public static final int VERTICAL_LIST   = LinearLayout.VERTICAL;

    private Drawable divider;

    // 方向
    private int orientation;

    public DividerItemDecoration(Context context, int orientation)
    {
        // The styled array must be recycled after reading; index 0 matches the single attribute in
        // ATTRS.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayout constants are accepted and anything else throws, so
        // orientation always holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 在item间画线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * 纵向画线
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView mRecyclerView = new RecyclerView(parent.getContext()); //这种办法好像不好
            //下面这个类获取到左右上下的外边距
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: a child whose bottom is at 100, with a bottom margin of 4 and a divider 2
            // pixels tall, gets a divider from 104 to 106, spanning the width inside the parent's
            // padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    /**
     * 横向画线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts at the child's right edge plus its right margin and spans the
            // height inside the parent's top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    /**
     * 这个方法会自动调用,获取到 insets(outRect)
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // These offsets make the gap that onDraw fills: below each child in a vertical list, to
        // the right of each child in a horizontal one.
        if (orientation == VERTICAL_LIST) {
            //下移一个分割线的宽
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            //右移一个分割线的宽
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
