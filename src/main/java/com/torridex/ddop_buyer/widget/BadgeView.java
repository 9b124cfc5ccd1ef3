/*
 * A TextView styled as a count badge in its constructor: a red rounded background unless the
 * layout gives one, white centred 10sp text, and an 18dp minimum size, so one digit sits in a
 * circle and longer counts stretch into a pill.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red badge with a white count in it, e.g. unread messages.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Passes the default text view style, as TextView's own two-argument constructor does, so
        // theme text attributes still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A layout may give its own background; otherwise the badge is a red pill.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            // 9dp corners are half the 18dp minimum height, which rounds the ends fully.
            background.setCornerRadius(9 * density);
            setBackgroundDrawable(background);
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        // Horizontal padding only; the height comes from the minimum height.
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }
}
