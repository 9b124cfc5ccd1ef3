/*
 * An image view darkened by a black colour filter. fadeDisplay moves the darkness by a signed
 * step, and fade jumps to fully light or fully dark. Both go through setDarkness, which clamps the
 * value and drops the filter at 0.
 */
package com.torridex.ddop_buyer.widget.slidebottompanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以变暗的图标：fadeDisplay按面板移动的距离加深(正数)或减淡(负数)，fade直接回到明亮或全暗
 */
public class DarkImageView extends ImageView {

    /**
     * 0 明亮，255 全暗
     */
    private int darkness;

    public DarkImageView(Context context) {
        super(context);
    }

    public DarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fadeDisplay(int inc) {
        setDarkness(darkness + inc);
    }

    /**
     * @param light true 明亮，false 全暗
     */
    public void fade(boolean light) {
        setDarkness(light ? 0 : 255);
    }

    private void setDarkness(int value) {
        // Clamped to 0..255; for example, 200 + 100 gives 255 and 10 - 30 gives 0.
        darkness = Math.max(0, Math.min(255, value));
        if (darkness == 0) {
            clearColorFilter();
        } else {
            // SRC_ATOP paints the black only over the image's own pixels, with alpha equal to
            // darkness; 128 is about half dark.
            setColorFilter(Color.argb(darkness, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
