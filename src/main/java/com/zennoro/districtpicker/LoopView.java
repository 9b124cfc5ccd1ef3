/*
 * Custom View that draws a list of area names as a vertical wheel and turns vertical drags into a
 * selection. The wheel position lives in two fields: initPosition, the settled item, and
 * totalScrollY, the pixel offset from it. getSelectItem rounds their sum to the nearest item and
 * clamps it. A touch moves totalScrollY; on release the offset is folded into initPosition, and
 * then either a timer-driven smooth scroll starts for a fling or a message goes to the handler.
 * setItems and setCurrentItem cancel any running timer and reset the offset.
 */
package com.zennoro.districtpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮: shows the names of its items in a vertical wheel, the one on the middle line being the
 * selected one. Dragging moves the wheel; on release it settles on the nearest item (a fling goes on
 * for a few more items), and the listener then hears the new selection.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Height of one row as a multiple of the text height.
     */
    float lineSpacing = 2.0f;
    /**
     * Text height in pixels.
     */
    int itemHeight;
    /**
     * How far the wheel is scrolled past the item at initPosition, in pixels (positive towards
     * later items).
     */
    int totalScrollY;
    /**
     * Built in the constructor; finishScroll and onTouchEvent post messages to it.
     */
    Handler handler;

    /**
     * Number of rows the view is tall, and the number drawn around the centre.
     */
    private static final int VISIBLE_COUNT = 7;

    private List<AreaInfoBean> items = new ArrayList<AreaInfoBean>();
    private int initPosition;
    private OnItemSelectedListener listener;
    private Timer timer;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Text size is 16dp in pixels: at density 3, itemHeight is 48 and a row is 96.
        itemHeight = (int) (16 * density);
        textPaint.setTextSize(itemHeight);
        textPaint.setColor(Color.parseColor("#afafaf"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(itemHeight);
        centerTextPaint.setColor(Color.parseColor("#313131"));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        handler = new MessageHandler(this);
    }

    public void setItems(List<AreaInfoBean> items) {
        cancelTimer();
        // Null becomes an empty list, so clamp and onDraw need no null checks; the selection goes
        // back to the first item.
        this.items = items != null ? items : new ArrayList<AreaInfoBean>();
        initPosition = 0;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        cancelTimer();
        // Out-of-range indexes are clamped, so -1 selects 0 and 9 on a 5-item list selects 4.
        initPosition = clamp(index);
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return getSelectItem(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The item nearest to the middle line.
     */
    static int getSelectItem(LoopView loopView) {
        // Float division, then rounding: with row 96, totalScrollY 150 gives 1.5625, rounded to 2,
        // so initPosition 3 becomes 5, which is then clamped to the last index.
        int offset = Math.round(loopView.totalScrollY / loopView.rowHeight());
        return loopView.clamp(loopView.initPosition + offset);
    }

    /**
     * Settles the wheel on the selected item and reports it.
     */
    static void finishScroll(LoopView loopView) {
        // Folds the offset into initPosition, so later reads need no rounding.
        loopView.initPosition = getSelectItem(loopView);
        loopView.totalScrollY = 0;
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    void notifySelectedChanged() {
        if (listener != null) {
            listener.onItemSelected(getSelectItem(this));
        }
    }

    private float rowHeight() {
        return lineSpacing * itemHeight;
    }

    private int clamp(int index) {
        // An empty list yields 0, so positions stay valid while no items are shown.
        if (index < 0 || items.isEmpty()) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    private void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // smoothScrollTo creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Scrolls from the selected item to index, 10 pixels every 10 ms.
     */
    private void smoothScrollTo(int index) {
        cancelTimer();
        timer = new Timer();
        // The task gets the clamped target and this timer; its first run is immediate, then it
        // repeats every 10 ms.
        timer.schedule(new MyTimerTask(this, clamp(index), timer), 0, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the parent; height fits exactly VISIBLE_COUNT rows, for example 96 × 7 =
        // 672 pixels.
        int height = (int) (rowHeight() * VISIBLE_COUNT);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the middle row, one row tall, around the centre.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Fractional list position at the middle line: initPosition 2 with totalScrollY 48 and row
        // 96 gives 2.5, halfway between items 2 and 3.
        float position = initPosition + totalScrollY / row;
        // Covers half the visible count each way, rounded outward: position 5.25 draws items 1 to
        // 9, clipped to the list.
        int first = (int) Math.floor(position - VISIBLE_COUNT / 2f);
        int last = (int) Math.ceil(position + VISIBLE_COUNT / 2f);
        for (int i = Math.max(first, 0); i <= Math.min(last, items.size() - 1); i++) {
            float y = centerY + (i - position) * row;
            // Only the item within half a row of the middle uses the centre paint.
            Paint paint = Math.abs(i - position) < 0.5f ? centerTextPaint : textPaint;
            String name = items.get(i).getName();
            // Text is centre-aligned; lowering the baseline by a third of the text height puts the
            // glyphs near the row's middle.
            canvas.drawText(name != null ? name : "", centerX, y + itemHeight / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimer();
                lastY = event.getRawY();
                // Keeps parent views from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used; a finger moving up gives a positive dy, which moves
                // towards later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                // These bounds stop the drag at the first and last items; on an empty list min is
                // 0 and wins, leaving the offset at 0.
                float min = -initPosition * rowHeight();
                float max = (items.size() - 1 - initPosition) * rowHeight();
                totalScrollY = (int) Math.max(min, Math.min(max, totalScrollY + dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, read before the tracker is recycled and dropped.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Settle on the nearest item first, then let a fling carry on over whole rows.
                initPosition = getSelectItem(this);
                totalScrollY = 0;
                // The sign is flipped to match dy, and the cast truncates: velocity -2000 with row
                // 96 gives 300/96, so 3 items ahead.
                int flingItems = (int) (-velocity * 0.15f / rowHeight());
                // A fling that clamps back to the current item, such as one at the end of the
                // list, takes the plain path instead.
                if (flingItems != 0 && clamp(initPosition + flingItems) != initPosition) {
                    smoothScrollTo(initPosition + flingItems);
                } else {
                    handler.sendEmptyMessage(2000);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reported only for a real lift, not a cancel, so click listeners and
                    // accessibility see the tap.
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it does not keep running after the view leaves the window.
        cancelTimer();
    }
}
