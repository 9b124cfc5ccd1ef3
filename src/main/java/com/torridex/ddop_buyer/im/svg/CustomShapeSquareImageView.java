/*
 * A `CustomShapeImageView` that always measures square, with the side taken from the width it is
 * measured to.
 */
package com.torridex.ddop_buyer.im.svg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形
 */
public class CustomShapeSquareImageView extends CustomShapeImageView {

    public CustomShapeSquareImageView(Context context, int resId, int shape, int resource) {
        super(context, resId, shape, resource);
    }

    public CustomShapeSquareImageView(Context context) {
        super(context);
    }

    public CustomShapeSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent measure runs first to settle the width, then the height is overwritten with
        // it. For example, a measured 200x150 becomes 200x200.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
