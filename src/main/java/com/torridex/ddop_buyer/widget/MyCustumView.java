/*
 * Two-text row built in code: the title read from android:text at construction, then the content,
 * both white and sized from DIMEN_28_0PX.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

/**
 * 一行“标题：内容”。标题取自布局中的 android:text，内容由 setContent 填入。
 */
public class MyCustumView extends LinearLayout {

    private final TextView titleText;
    private final TextView contentText;

    public MyCustumView(Context context) {
        this(context, null);
    }

    public MyCustumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Asking for just android.R.attr.text puts that attribute at index 0; the array is
        // recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = typedArray.getText(0);
        typedArray.recycle();

        int textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_28_0PX);
        titleText = new TextView(context);
        // COMPLEX_UNIT_PX, because getDimensionPixelSize has already converted the dimension to
        // pixels.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setText(title);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentText.setTextColor(getResources().getColor(R.color.white));
        // Width 0 with weight 1 gives the content all the width the title leaves, so long content
        // wraps there instead of pushing past the row.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_20_0PX);
        addView(contentText, params);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }
}
