/*
 * Keeps two rectangles in view coordinates: imageRect, where the scaled picture is drawn, and
 * cropRect, the frame, which every touch handler clamps inside imageRect. layoutImage builds the
 * picture-to-view matrix and resets the frame whenever the picture or the view size changes.
 * Touches then move or resize cropRect, and getCroppedBitmap maps it back through the inverse
 * matrix to cut the picture.
 */
package com.torridex.ddop_buyer.widget.clipimage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it; dragging one of its corners resizes it (keeping it square when asked to). The frame never
 * leaves the picture.
 */
public class CropImageView extends View {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_RESIZE = 2;

    private Bitmap bitmap;
    private boolean square;
    /**
     * Maps the picture's pixels to the view's.
     */
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * The frame in view coordinates; stays empty until the view has both a size and a picture.
     */
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleSize;
    private final float minSize;
    private int touchMode = TOUCH_NONE;
    private float lastX;
    private float lastY;
    /**
     * The corner that stays put while another corner is dragged.
     */
    private float anchorX;
    private float anchorY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Reach around the frame's edges for grabbing a corner, and the smallest side a resize
        // allows; at density 2 these are 48 and 96 pixels.
        handleSize = 24 * density;
        minSize = 48 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setImage(Bitmap bitmap, boolean square) {
        this.bitmap = bitmap;
        this.square = square;
        // Before the first layout the size is 0 and layoutImage returns at once; onSizeChanged
        // does the fitting later.
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /**
     * Fits the picture into the view and puts the frame in its middle, 80% of its size.
     */
    private void layoutImage(int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // The smaller ratio fits the whole picture: a 2000x1000 picture in a 1000x1000 view gets
        // scale 0.5, is drawn 1000x500 and shifted down 250, so imageRect is (0, 250, 1000, 750).
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        float frameWidth = imageRect.width() * 0.8f;
        float frameHeight = imageRect.height() * 0.8f;
        if (square) {
            // Continuing the example, the 800x400 frame becomes 400x400, centred at (500, 500):
            // (300, 300, 700, 700).
            frameWidth = frameHeight = Math.min(frameWidth, frameHeight);
        }
        cropRect.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // Four bands cover everything outside the frame without overlapping: full-width strips
        // above and below it, then left and right strips only between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_NONE;
                // A corner is grabbed only when the finger is within handleSize of a vertical and
                // a horizontal edge at once; on a frame small enough to have both edges in reach,
                // left and top win.
                float nearX = Math.abs(x - cropRect.left) < handleSize ? cropRect.left
                        : Math.abs(x - cropRect.right) < handleSize ? cropRect.right : Float.NaN;
                float nearY = Math.abs(y - cropRect.top) < handleSize ? cropRect.top
                        : Math.abs(y - cropRect.bottom) < handleSize ? cropRect.bottom : Float.NaN;
                if (!Float.isNaN(nearX) && !Float.isNaN(nearY)) {
                    touchMode = TOUCH_RESIZE;
                    // The diagonally opposite corner becomes the anchor that resizeFrame keeps
                    // fixed.
                    anchorX = nearX == cropRect.left ? cropRect.right : cropRect.left;
                    anchorY = nearY == cropRect.top ? cropRect.bottom : cropRect.top;
                } else if (cropRect.contains(x, y)) {
                    touchMode = TOUCH_MOVE;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame leaves the rest of that gesture to
                // other handlers.
                return touchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode == TOUCH_RESIZE) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (touchMode != TOUCH_NONE) {
                    performClick();
                }
                touchMode = TOUCH_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveFrame(float dx, float dy) {
        // Clamps the delta so no edge passes the picture: with cropRect.left 310 and
        // imageRect.left 300, a dx of -25 becomes -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * The dragged corner follows the finger; the opposite corner stays where it is.
     */
    private void resizeFrame(float x, float y) {
        // The finger may cross the anchor; this flips the frame to that side instead of giving it
        // a negative size.
        float directionX = x >= anchorX ? 1 : -1;
        float directionY = y >= anchorY ? 1 : -1;
        float maxWidth = directionX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxHeight = directionY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        // minSize is applied before the picture bound, so the bound wins near an edge. With anchor
        // (300, 300), finger (700, 500) and imageRect (0, 250, 1000, 750), the maxima are 700 and
        // 450, giving 400 by 200, or 200 by 200 when square.
        float width = Math.min(Math.max(Math.abs(x - anchorX), minSize), maxWidth);
        float height = Math.min(Math.max(Math.abs(y - anchorY), minSize), maxHeight);
        if (square) {
            width = height = Math.min(width, height);
        }
        float otherX = anchorX + directionX * width;
        float otherY = anchorY + directionY * height;
        cropRect.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY), Math.max(anchorX, otherX), Math.max(anchorY, otherY));
    }

    /**
     * The part of the picture inside the frame, in the picture's own pixels. Before the view has a
     * size, the middle of the picture (a square when asked to) is taken.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        RectF area = new RectF();
        // cropRect is still its initial empty rectangle, so there is no frame to map.
        if (cropRect.isEmpty()) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (square) {
                width = height = Math.min(width, height);
            }
            area.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        } else {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            // Back to picture pixels: with scale 0.5 and a shift of 250 down, the frame (300, 300,
            // 700, 700) becomes (600, 100, 1400, 900), an 800x800 region.
            inverse.mapRect(area, cropRect);
        }
        // Rounding can push the area a pixel past the picture, so it is clamped to the bitmap and
        // kept at least 1x1 for createBitmap.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(area.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(area.height())));
        // Squared again because the clamping may have cut one side shorter than the other.
        if (square) {
            width = height = Math.min(width, height);
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
