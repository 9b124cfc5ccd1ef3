/*
 * An EditText that forwards every size change to one optional listener, after the base view has
 * handled it.
 */
package com.torridex.ddop_buyer.im.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat and reply input box. Faces are put into its text as image spans by the screens; it tells
 * a listener when its size changes (it grows with its text), so the screen can keep the newest
 * message in view.
 */
public class EmojiconEditText extends EditText {

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    /**
     * At most one listener: setting another replaces it, and null turns the calls off.
     */
    private OnSizeChangedListener onSizeChangedListener;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the view already has its new size when the listener runs.
        super.onSizeChanged(w, h, oldw, oldh);
        // Fires on any change of width or height, including the first layout from 0 by 0, not only
        // when typing makes the box taller.
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged();
        }
    }
}
