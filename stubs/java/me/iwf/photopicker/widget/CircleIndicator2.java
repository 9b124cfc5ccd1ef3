package me.iwf.photopicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PhotoPicker library, written for this project: a row of circles, one a page of
 * a ViewPager, with a filled circle that follows the current page as the pager is swiped. The
 * circles are drawn with the background colour (as rings when stroke is on), the current one with
 * the selected colour on top of them (Mode.OUTSIDE). It reads no custom XML attributes.
 */
public class CircleIndicator2 extends View implements ViewPager.OnPageChangeListener {

    public enum Gravity {
        CENTER
    }

    public enum Mode {
        OUTSIDE
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float radius;
    private float margin;
    private Gravity gravity = Gravity.CENTER;
    private Mode mode = Mode.OUTSIDE;
    private int position;
    private float positionOffset;

    public CircleIndicator2(Context context) {
        this(context, null);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = 2 * radius;
        backgroundPaint.setColor(0x80FFFFFF);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(density);
        selectedPaint.setColor(0xFFFFFFFF);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setIndicatorBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorSelectedBackground(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /**
     * The circles' radius in pixels; the gap between two circles is one diameter.
     */
    public void setIndicatorRadius(int radius) {
        this.radius = radius;
        this.margin = 2 * radius;
        requestLayout();
        invalidate();
    }

    public void setIndicatorMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * true draws the circles that aren't current as rings instead of dots.
     */
    public void setIndicatorStroke(boolean stroke) {
        backgroundPaint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (positionOffset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float stroke = backgroundPaint.getStrokeWidth();
        int wanted = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * margin + 2 * stroke)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + 2 * stroke) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + margin;
        float rowWidth = count * 2 * radius + (count - 1) * margin;
        // Gravity.CENTER: the row sits in the middle of the view.
        float contentLeft = getPaddingLeft();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = contentLeft + (contentWidth - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, backgroundPaint);
        }
        // Mode.OUTSIDE: the current page's dot is drawn over the row and slides with the swipe.
        float selectedX = startX + (position + positionOffset) * step;
        canvas.drawCircle(selectedX, cy, radius, selectedPaint);
    }
}
