/*
 * Builds rectangle masks for a `BaseImageView` subclass. The static `getBitmap(width, height)` is
 * shared with `CustomShapeImageView`, and the instance override uses this view's current size.
 */
package com.torridex.ddop_buyer.im.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 长方形
 *
 */
public class RectangleImageView extends BaseImageView {

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 带参数获取图形遮罩
     */
    public static Bitmap getBitmap(int width, int height) {
        // Zero width or height makes `createBitmap` throw, as happens before the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The black rectangle fills the whole bitmap, so the mask covers every pixel of the view.
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return getBitmap(getWidth(), getHeight());
    }
}
