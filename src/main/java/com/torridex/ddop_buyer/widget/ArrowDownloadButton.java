/*
 * A circle-and-arrow download button drawn on a canvas and driven by four states. reset returns to
 * IDLE; startAnimating runs a 500 ms ValueAnimator that drops the arrow and, unless it is
 * cancelled or superseded, moves to LOADING; setProgress updates the arc and at 100 jumps to
 * FINISHED, cancelling any running drop. onDraw reads state, progress, arrowFall and darkness on
 * every frame, so every setter ends with invalidate. darkness only changes the grey level of the
 * strokes.
 */
package com.torridex.ddop_buyer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载按钮：圆圈中一个向下的箭头。startAnimating时箭头落下，随后按setProgress的进度画出圆弧，
 * 进度到100时显示对勾；reset回到箭头。fadeDisplay/fade与DarkImageView一样按面板移动变暗或复原。
 */
public class ArrowDownloadButton extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_ANIMATING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int ARROW_DURATION = 500;

    /**
     * The end listener in startAnimating is the only place that moves ANIMATING to LOADING.
     */
    private int state = STATE_IDLE;
    /**
     * 0 到 100
     */
    private float progress;
    /**
     * 箭头下落的比例，0 到 1
     */
    private float arrowFall;
    /**
     * 0 明亮，255 全暗
     */
    private int darkness;
    /**
     * Non-null only while a drop animation may still run; reset and setProgress cancel and clear
     * it, and the end listener clears it after a normal finish.
     */
    private ValueAnimator arrowAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One stroked paint with round caps draws the circle, arc, arrow and tick alike.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    /**
     * 回到初始的箭头
     */
    public void reset() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
        state = STATE_IDLE;
        progress = 0;
        arrowFall = 0;
        invalidate();
    }

    /**
     * 箭头落下，结束后进入下载中(按进度画圆弧)
     */
    public void startAnimating() {
        if (arrowAnimator != null) {
            // Cancelling the previous run sets that run's cancelled flag, so its end callback
            // cannot switch the new run to LOADING.
            arrowAnimator.cancel();
        }
        state = STATE_ANIMATING;
        progress = 0;
        arrowAnimator = ValueAnimator.ofFloat(0f, 1f);
        arrowAnimator.setDuration(ARROW_DURATION);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrowFall = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd,
            // so without it a cancelled drop would still jump to LOADING.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // As a second guard, the state check stops the switch when reset or setProgress
                // moved the state while the drop ran.
                if (!cancelled && state == STATE_ANIMATING) {
                    arrowAnimator = null;
                    state = STATE_LOADING;
                    invalidate();
                }
            }
        });
        arrowAnimator.start();
    }

    public boolean isAnimating() {
        return state == STATE_ANIMATING;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * @param progress 0 到 100，到100时显示完成
     */
    public void setProgress(float progress) {
        // Clamped: -5 becomes 0 and 130 becomes 100, which also finishes. Progress set during the
        // drop draws no arc until LOADING, but 100 ends the drop early.
        this.progress = Math.max(0f, Math.min(100f, progress));
        if (this.progress >= 100f) {
            if (arrowAnimator != null) {
                arrowAnimator.cancel();
                arrowAnimator = null;
            }
            state = STATE_FINISHED;
        }
        invalidate();
    }

    public void fadeDisplay(int inc) {
        // Clamped to 0..255, so repeated steps stop at the ends: darkness 250 plus 20 gives 255.
        darkness = Math.max(0, Math.min(255, darkness + inc));
        invalidate();
    }

    /**
     * @param light true 明亮，false 全暗
     */
    public void fade(boolean light) {
        darkness = light ? 0 : 255;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller of the padded width and height keeps the drawing round in a view that is not
        // square.
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // Stroke is a fourteenth of the size and the radius leaves one stroke inside the edge:
        // size 140 gives stroke 10 and radius 60.
        float stroke = size / 14;
        float radius = size / 2 - stroke;
        int level = 255 - darkness;
        // Grey level from darkness: 0 gives white, 255 black, 100 gives rgb(155,155,155).
        int color = Color.rgb(level, level, level);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        // The loading branch lowers the alpha, so it is set back to opaque at the start of every
        // frame.
        paint.setAlpha(255);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (state == STATE_LOADING || state == STATE_FINISHED) {
            // The full circle is a faint track; the arc over it starts at the top (-90 degrees)
            // and sweeps clockwise 3.6 degrees per percent, e.g. 25 gives 90.
            paint.setAlpha(80);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setAlpha(255);
            canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        } else {
            canvas.drawCircle(cx, cy, radius, paint);
        }

        path.reset();
        if (state == STATE_FINISHED) {
            path.moveTo(cx - radius / 2, cy);
            path.lineTo(cx - radius / 8, cy + radius / 3);
            path.lineTo(cx + radius / 2, cy - radius / 3);
        } else if (state == STATE_IDLE || state == STATE_ANIMATING) {
            // The arrow moves down by arrowFall times the radius: at 0.5 with radius 60 it is 30
            // px lower, and at 1 its tip is 1.5 radii below the centre, past the circle's edge.
            float shift = state == STATE_ANIMATING ? arrowFall * radius : 0;
            float top = cy - radius / 2 + shift;
            float bottom = cy + radius / 2 + shift;
            path.moveTo(cx, top);
            path.lineTo(cx, bottom);
            // Arrowhead: two strokes from a third of the radius up and to each side, meeting at
            // the tip.
            path.moveTo(cx - radius / 3, bottom - radius / 3);
            path.lineTo(cx, bottom);
            path.lineTo(cx + radius / 3, bottom - radius / 3);
        }
        // In LOADING the path stays empty after reset, so only the arc shows.
        canvas.drawPath(path, paint);
    }
}
