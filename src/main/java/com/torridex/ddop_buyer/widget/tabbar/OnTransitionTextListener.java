/*
 * Maps how selected a tab is to a text colour. onTransition finds the TextView through the
 * subclass hook and sets a colour interpolated per ARGB channel between the unselected and
 * selected colours. The colours default to black and gray until setColorId replaces them.
 */
package com.torridex.ddop_buyer.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Colours the text of a tab by how selected it is: the select colour for the selected tab, the
 * other colour for the rest, and a blend in between.
 */
public abstract class OnTransitionTextListener {

    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;

    /**
     * The text view inside a tab that gets the colour.
     */
    public abstract TextView findCategoryText(View tabItemView, int position);

    /**
     * Both are colour resource ids.
     */
    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        // Both colours are resolved once here and stored, so the listener keeps no Context.
        selectColor = context.getResources().getColor(selectColorId);
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /**
     * selectPercent: 1 for the selected tab, 0 for an unselected one.
     */
    public void onTransition(View tabItemView, int position, float selectPercent) {
        TextView textView = findCategoryText(tabItemView, position);
        // If findCategoryText returns null, the tab is left unchanged.
        if (textView != null) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel moves linearly and is truncated to an int; for example, red going from 128
        // to 0 at fraction 0.5 gives 128 + (0 − 128) × 0.5 = 64.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
