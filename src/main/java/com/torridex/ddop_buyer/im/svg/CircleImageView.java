/*
 * Builds shape masks from a filled black oval for a `BaseImageView` subclass. The static
 * `getBitmap(width, height)` can be called by other views with any size. The instance override
 * passes this view's current size.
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
 * 圆形图片
 *
 */
public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 带参数的获取图形遮罩
     */
    public static Bitmap getBitmap(int width, int height) {
        // `createBitmap` rejects a zero width or height, so the override throws if it is called
        // before the view has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The oval is inscribed in the full bitmap, so a square size gives a circle and a wider
        // size gives an ellipse.
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return getBitmap(getWidth(), getHeight());
    }
}
