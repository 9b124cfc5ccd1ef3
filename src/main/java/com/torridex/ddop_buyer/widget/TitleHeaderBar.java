/*
 * Title bar that inflates view_title_header_bar into itself, looks up the left, title, right and
 * divider views by id, and exposes setters and getters that change them. The back arrow is a
 * BackArrowDrawable drawn in code. A customized left view replaces the arrow inside the left
 * container until it is removed. The right text and icon sit in one container that takes one click
 * listener. onMeasure pins the bar to its minimum height unless the parent gives an exact height.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.slidebottompanel.DarkTextView;

/**
 * Title bar of the screens: a back button on the left, the title in the middle and an optional
 * text (id tv_title_bar_right) or icon on the right, with an optional line along the bottom.
 */
public class TitleHeaderBar extends RelativeLayout {

    private LinearLayout leftContainer;
    private ImageView backView;
    /**
     * The view currently shown in place of the back arrow, or null while the arrow is shown.
     */
    private View customizedLeftView;
    private DarkTextView titleView;
    private LinearLayout rightContainer;
    private TextView rightTextView;
    private ImageView rightImageView;
    private View divider;

    public TitleHeaderBar(Context context) {
        super(context);
        init(context);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // A background from the layout is kept; white only fills in when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Read back in onMeasure; 48dp is 144 px at density 3.
        setMinimumHeight(dp(48));
        LayoutInflater.from(context).inflate(R.layout.view_title_header_bar, this);
        leftContainer = (LinearLayout) findViewById(R.id.ll_title_bar_left);
        backView = (ImageView) findViewById(R.id.iv_title_bar_left);
        // A 2dp stroke, e.g. 6 px at density 3, which BackArrowDrawable also uses as its inset.
        backView.setImageDrawable(new BackArrowDrawable(Color.parseColor("#333333"), dp(2)));
        titleView = (DarkTextView) findViewById(R.id.tv_title_bar_title);
        rightContainer = (LinearLayout) findViewById(R.id.ll_title_bar_right);
        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        rightImageView = (ImageView) findViewById(R.id.iv_title_bar_right);
        divider = findViewById(R.id.v_title_bar_divider);
    }

    /**
     * A wrap_content bar is its minimum height: its match_parent and bottom-aligned children
     * would otherwise stretch it over the whole screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // getSuggestedMinimumHeight is the larger of the 48dp minimum and the background's
            // minimum height; e.g. AT_MOST 1920 at density 3 becomes EXACTLY 144.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public DarkTextView getTitleTextView() {
        return titleView;
    }

    public View getLeftViewContainer() {
        return leftContainer;
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftContainer.setOnClickListener(listener);
    }

    /**
     * Shows view in place of the back arrow until removeCustomizedLeftView.
     */
    public void setCustomizedLeftView(View view) {
        // Setting the same view again is a no-op, so it is not removed and re-added.
        if (customizedLeftView == view) {
            return;
        }
        if (customizedLeftView != null) {
            leftContainer.removeView(customizedLeftView);
        }
        // addView throws if the view still has a parent, so it is taken from its old one first;
        // view must be non-null, as getParent is called on it.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        customizedLeftView = view;
        backView.setVisibility(GONE);
        leftContainer.addView(view);
    }

    public void removeCustomizedLeftView(View view) {
        // Only the view currently set is removed; any other view, or null, leaves the bar
        // unchanged.
        if (view != null && view == customizedLeftView) {
            leftContainer.removeView(view);
            customizedLeftView = null;
            backView.setVisibility(VISIBLE);
        }
    }

    public void setCustomizedRightString(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setCustomizedRightStringColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Shows the image resource resId on the right.
     */
    public void setCustomizedRightView(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        // Set on the container, so the right text and the right icon share this one listener.
        rightContainer.setOnClickListener(listener);
    }

    /**
     * The text view on the right; it is hidden until given text.
     */
    public TextView getRightTextVeiw() {
        return rightTextView;
    }

    /**
     * Background colour of the bar; the callers pass a colour value, e.g. getColor(R.color.transparent).
     */
    public void setCustomBackgroundResource(int color) {
        setBackgroundColor(color);
    }

    /**
     * Shows or hides the line along the bottom of the bar.
     */
    public void enableShowDivider(boolean show) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A "<" chevron, drawn so the bar needs no image resource.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused across draws and reset each time, so drawing allocates no path.
         */
        private final Path path = new Path();

        BackArrowDrawable(int color, int strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            // Inset by the stroke width so the round caps stay inside the bounds: bounds 0 to 24
            // with stroke 6 give the points (18,6), (6,12) and (18,18).
            float inset = paint.getStrokeWidth();
            float left = getBounds().left + inset;
            float right = getBounds().right - inset;
            float top = getBounds().top + inset;
            float bottom = getBounds().bottom - inset;
            path.reset();
            path.moveTo(right, top);
            path.lineTo(left, (top + bottom) / 2);
            path.lineTo(right, bottom);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke covers part of the bounds, so the rest is see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
