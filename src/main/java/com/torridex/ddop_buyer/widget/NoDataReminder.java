/*
 * TextView used as an empty-list message; it adds nothing to TextView but setReminderText, which
 * only calls setText, and its constructors pass straight through.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown in place of a list that has nothing to show.
 */
public class NoDataReminder extends TextView {

    public NoDataReminder(Context context) {
        super(context);
    }

    public NoDataReminder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDataReminder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReminderText(String text) {
        setText(text);
    }
}
