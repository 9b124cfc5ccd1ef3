/*
 * A static helper that builds GradientDrawable backgrounds; NormalDialog uses it for its white
 * rounded content box.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded backgrounds for dialog content.
 */
public class CornerUtils {

    /**
     * A solid rectangle of bgColor with all four corners rounded by radius pixels.
     */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // One radius for all four corners; each call makes a new drawable.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
