/*
 * Single-column picker on NumberPicker that maps the list positions 0 to size-1 onto its values
 * and shows the given texts for them.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列滚轮选择器：setPicker 给出各项文字，getCurrentItems 返回当前选中的下标（只有一列，长度为 1）。
 */
public class MyWheelView extends NumberPicker {

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setPicker(List<String> items) {
        // The old texts go first, as they may be fewer than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        if (items.isEmpty()) {
            // An empty list leaves one value, 0, with no texts, so getCurrentItems then returns
            // {0}.
            setMaxValue(0);
            return;
        }
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[items.size()]));
        setValue(0);
    }

    public int[] getCurrentItems() {
        return new int[]{getValue()};
    }
}
