/*
 * Reserves one pixel below each item and fills it with the e2e2e2 colour resource, painting
 * beneath the items.
 */
package com.torridex.ddop_buyer.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torridex.ddop_buyer.R;

/**
 * A one-pixel line under every item of a {@link QBRefreshRecyclerView}, in the space it keeps below
 * the item.
 */
public class QBRecyleViewItemDivider extends RecyclerView.ItemDecoration {
    private final Paint dividerPaint = new Paint();

    public QBRecyleViewItemDivider(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.e2e2e2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset is the very space that onDraw paints; without it, the line would fall
        // on the next item.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only attached children are drawn, so items that are off screen cost nothing.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, dividerPaint);
        }
    }
}
