/*
 * Adds a top gap of the given pixel size to every RecyclerView item except the one at position 0,
 * so gaps appear only between items.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//自定义分割线
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) != 0)
            outRect.top = spacing;
    }
}
