/*
 * Passes each constructor straight to MyClearEditText, so it behaves the same under another class
 * name usable in layouts.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText with a clear button; see MyClearEditText.
 */
public class ClearEditText extends MyClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
