/*
 * Adds nothing of its own: each of the three constructors hands its arguments unchanged to
 * MyClearEditText, so this widget behaves exactly like its parent.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText with a clear button; see MyClearEditText.
 */
public class XClearEditText extends MyClearEditText {

    public XClearEditText(Context context) {
        super(context);
    }

    public XClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
