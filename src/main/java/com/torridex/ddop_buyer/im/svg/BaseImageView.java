/*
 * Draws into an offscreen layer: first the image, then the subclass's mask with DST_IN, so only
 * the image under the mask's opaque pixels survives when the layer is merged. The mask is fetched
 * lazily in onDraw and cached until onSizeChanged clears it.
 */
package com.torridex.ddop_buyer.im.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 形状图片的基类: the image is drawn as usual, then cut to the shape that {@link #getBitmap()}
 * gives (its opaque pixels keep the image, its transparent ones clear it). The shape is made once
 * for the view's size and again when the size changes.
 */
public abstract class BaseImageView extends ImageView {

    protected Context mContext;
    /**
     * DST_IN scales the image already drawn by the mask's alpha; for example, a mask alpha of 128
     * leaves that pixel about half transparent.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The cached shape; null means it is fetched again on the next draw.
     */
    private Bitmap mask;

    public BaseImageView(Context context) {
        super(context);
        sharedConstructor(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context);
    }

    private void sharedConstructor(Context context) {
        mContext = context;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 图形遮罩, the size of the view.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropped here rather than rebuilt, so getBitmap runs only at the next draw, at the new
        // size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At zero size, draws plainly, without a layer or a mask.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The layer keeps the image apart, so DST_IN clears only this view's pixels and not what
        // the parent drew beneath.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mask == null) {
            // If getBitmap returns null, mask stays null and it is asked again on every draw.
            mask = getBitmap();
        }
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }
        // Restoring to the saved count merges the masked layer onto the canvas.
        canvas.restoreToCount(saved);
    }
}
