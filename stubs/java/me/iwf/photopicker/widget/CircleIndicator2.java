package me.iwf.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torridex.ddop_buyer.widget.CircleIndicator;

/**
 * Stand-in for the PhotoPicker library, written for this project: the app's own page indicator,
 * with a gap of one diameter between two circles. It reads no custom XML attributes.
 */
public class CircleIndicator2 extends CircleIndicator {

    public CircleIndicator2(Context context) {
        super(context);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The circles' radius in pixels; the gap between two circles is one diameter.
     */
    @Override
    public void setIndicatorRadius(int radius) {
        super.setIndicatorRadius(radius);
        setIndicatorMargin(2 * radius);
    }
}
