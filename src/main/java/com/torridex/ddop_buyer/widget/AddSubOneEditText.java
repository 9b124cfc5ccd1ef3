/*
 * A counter widget: the constructor reads a text size from the view's attributes, inflates a
 * layout with a number field between two tappable frames, and wires the right frame to add one and
 * the left frame to subtract one. Both click handlers read the field through currentValue, write
 * the new number back as text and move the cursor to its end. The field starts at "0".
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.WindowUtils;

/**
 *
 * 功能:加减框的操作;
 */

public class AddSubOneEditText extends LinearLayout {
    EditText et;
    private FrameLayout fl_right;
    private FrameLayout fl_left;
    private int editSize;

    public AddSubOneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AddSubOneEditText);
        // Attribute index 0 of the styleable is read in pixels, with 15 px when it is absent, then
        // converted to sp because setTextSize with a plain number uses sp units.
        editSize = (int) typedArray.getDimensionPixelSize(0, 15);
        editSize = WindowUtils.px2sp(context, editSize);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.add_sub_edittext_one_layout, this);
        // Must run before addListener, which sets click listeners on the frames this method looks
        // up.
        init_widget();
        setFocusable(false);
        addListener();

    }

    public void init_widget() {
        et = (EditText) findViewById(R.id.et);
        fl_right = (FrameLayout) findViewById(R.id.fl_right);
        fl_left = (FrameLayout) findViewById(R.id.fl_left);
        et.setText("0");
        et.setTextSize(editSize);
    }

    public FrameLayout getAddTextView() {
        return fl_right;
    }

    public EditText getEditText() {
        return et;
    }

    public FrameLayout getReduceTextView() {
        return fl_left;
    }

    public void addListener() {
        fl_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String result;
                long value = currentValue();
                value += 1;
                result = Long.toString(value);
                et.setText(result);
                // Puts the cursor after the last digit so that further typing continues at the
                // end.
                et.setSelection(et.getText().length());

            }

        });
        fl_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                long value = currentValue();
                String result;
                // Subtracting stops at 1: a value of 2 becomes 1, while 1 or the starting 0 is
                // left unchanged.
                if (value > 1) {
                    value -= 1;
                    result = Long.toString(value);
                    et.setText(result);
                    et.setSelection(et.getText().length());
                }

            }
        });
    }

    // An empty field counts as zero, the same as the starting count.
    private long currentValue() {
        String text = et.getText().toString();
        // Text that is not a whole number within long range makes Long.valueOf throw
        // NumberFormatException.
        return text.isEmpty() ? 0 : Long.valueOf(text);
    }

    /**
     * Writes the text without checking it; later clicks parse it through currentValue.
     */
    public void setEditText(String text) {
        et.setText(text);
    }

}
