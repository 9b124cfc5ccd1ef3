/*
 * Draws a grey line along the bottom edge of each child currently attached to the RecyclerView,
 * over the items, spanning the child's left to right bounds. onDraw and getItemOffsets only defer
 * to the superclass, so no space is reserved for the line.
 */
package com.torridex.ddop_buyer.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用RecyleViewItemDivider
 */
@SuppressLint("ResourceAsColor")
public class RecyleViewItemDivider extends RecyclerView.ItemDecoration {
    /**
     * The stroke width is left at its default of 0, which Android draws as a one-pixel hairline.
     */
    Paint dividerPaint = new Paint();
    public RecyleViewItemDivider(Context context) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        dividerPaint.setColor(Color.parseColor("#dcdcdc"));
        // Holds the number of attached children, not a position, so only views currently laid out
        // get a line.
        int childTop = parent.getChildCount();

        for(int i=0;i<childTop;i++){
            //项目布局
            View view=parent.getChildAt(i);
            // Layout bounds ignore view translation, so during item animations the lines stay at
            // the laid-out positions.
            c.drawLine(view.getLeft(),view.getBottom(),view.getRight(),view.getBottom() , dividerPaint);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
