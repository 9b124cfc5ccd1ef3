/*
 * EditText that adds and removes its right compound drawable as a clear button. Both the text
 * watcher and the focus change show it only while the field is focused and not empty. A tap inside
 * its area empties the text, which in turn hides it again.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while the field has focus and text.
 * Tapping the button empties the field. The button is the layout's drawableRight, or a cross.
 */
public class MyClearEditText extends EditText {

    private Drawable clearDrawable;

    public MyClearEditText(Context context) {
        super(context);
        init();
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of the compound drawables is the right one (left, top, right, bottom).
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            // setCompoundDrawables draws with the drawable's own bounds, so a fallback icon needs
            // a size: 20dp, e.g. 60 px at density 3.
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area runs from where the right padding plus drawable starts to the inner
            // edge of the plain padding; e.g. width 300, total right padding 70 and right padding
            // 10 give x from 230 to 290.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                // Clearing runs the text watcher, which hides the icon since the text is then
                // empty; returning true keeps the tap from reaching the normal handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
