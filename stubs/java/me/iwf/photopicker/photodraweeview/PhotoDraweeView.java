package me.iwf.photopicker.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for the PhotoPicker library, written for this project: a Fresco SimpleDraweeView for
 * looking at one photo. The photo is fitted into the view; two fingers zoom it (1x to 3x), a double
 * tap zooms in or back out, one finger moves a zoomed photo (at the photo's edge the drag is left to
 * a parent ViewPager), and a single tap is reported to the {@link OnPhotoTapListener}.
 * {@link #update(int, int)} tells the view the size of the photo once Fresco has loaded it.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix transform = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private int imageWidth = -1;
    private int imageHeight = -1;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (hasHierarchy()) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    allowParentIntercept(true);
                    return false;
                }
                RectF before = getDisplayRect();
                transform.postTranslate(-distanceX, -distanceY);
                fixBounds();
                RectF after = getDisplayRect();
                // When the photo can't move further that way, a pager may take the swipe.
                allowParentIntercept(Math.abs(distanceX) > Math.abs(distanceY) && before.left == after.left);
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    float x = rect.width() > 0 ? (e.getX() - rect.left) / rect.width() : 0;
                    float y = rect.height() > 0 ? (e.getY() - rect.top) / rect.height() : 0;
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, x, y);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Sets the loaded photo's size in pixels and shows it whole again (zoom reset).
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        this.imageWidth = imageInfoWidth;
        this.imageHeight = imageInfoHeight;
        transform.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            allowParentIntercept(getScale() <= MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, focusX, focusY);
        fixBounds();
        invalidate();
    }

    /**
     * The photo's rectangle on screen: the fitted photo (the whole view while its size is unknown)
     * through the zoom transform.
     */
    private RectF getDisplayRect() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        RectF rect;
        if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            rect = new RectF((viewWidth - w) / 2, (viewHeight - h) / 2, (viewWidth + w) / 2, (viewHeight + h) / 2);
        } else {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        transform.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the photo on screen: centred along a side where it is smaller than the view, and with
     * no gap at the edges where it is larger.
     */
    private void fixBounds() {
        RectF rect = getDisplayRect();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        transform.postTranslate(dx, dy);
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }
}
