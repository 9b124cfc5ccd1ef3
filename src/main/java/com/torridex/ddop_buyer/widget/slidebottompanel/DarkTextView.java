/*
 * A plain TextView subclass: all three constructors pass their arguments to TextView unchanged and
 * nothing is overridden, so it behaves exactly as TextView does.
 */
package com.torridex.ddop_buyer.widget.slidebottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字。底部面板拉起时随面板淡出(见SlideBottomPanel.setObeseverOtherView)
 */
public class DarkTextView extends TextView {

    public DarkTextView(Context context) {
        super(context);
    }

    public DarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
