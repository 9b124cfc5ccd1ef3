/*
 * Row that reads text, hint and inputType from its layout attributes, inflates
 * view_personal_edit_item into itself and applies them to the title and edit box. The screen then
 * fills the box with setDescription and reads it back with getText.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

/**
 * 修改个人信息的一行: a title (android:text) and an edit box (android:hint, android:inputType).
 */
public class PersonalEditItemView extends LinearLayout {
    /**
     * The attributes read from the layout, in ascending id order as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    private TextView mTitle;
    private EditText mEdit;

    public PersonalEditItemView(Context context) {
        this(context, null);
    }

    public PersonalEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        String title = a.getString(0);
        String hint = a.getString(1);
        // Without android:inputType the box takes plain text input.
        int inputType = a.getInt(2, InputType.TYPE_CLASS_TEXT);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_personal_edit_item, this);
        mTitle = (TextView) findViewById(R.id.tv_personal_edit_title);
        mEdit = (EditText) findViewById(R.id.et_personal_edit);

        // An empty or missing title keeps the inflated layout's text.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        // A missing hint is null here, which leaves the box without a hint.
        mEdit.setHint(hint);
        mEdit.setInputType(inputType);
    }

    /**
     * Fills the edit box; null is ignored.
     */
    public void setDescription(String des) {
        if (des != null) {
            mEdit.setText(des);
        }
    }

    /**
     * The text typed in, trimmed: "  abc " gives "abc".
     */
    public String getText() {
        return mEdit.getText().toString().trim();
    }
}
