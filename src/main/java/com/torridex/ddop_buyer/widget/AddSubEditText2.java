/*
 * Variant of the two-field quantity view that adds a disabled look. setEnabled swaps the title and
 * right-panel backgrounds, the divider color and the text color of both fields. The constructor
 * reads the title flag, onFinishInflate inflates add_sub_edittext_layout2 and finds the children
 * through init_widget, and addListener, called by the user of the view, wires the stepping. Counts
 * are read through readCount, which maps only empty text to 0.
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
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

public class AddSubEditText2 extends LinearLayout{
    EditText mEditText;
    EditText mEditText1;
    private LinearLayout ll_title;
    private LinearLayout ll_right;
    private FrameLayout fl_01;
    private FrameLayout fl_02;
    private FrameLayout fl_05;
    private FrameLayout fl_04;
    private TextView tv_name;
    /**
     * Holds the last value passed to setEnabled.
     */
    private boolean mEnable = true;

    private boolean isShowTitle = false;
    private View mViewHintSpit;

    /**
     * Reads the same styleable as AddSubEditText, so the same first attribute decides whether
     * init_widget shows the title row.
     */
    public AddSubEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AddSubEditText);
        isShowTitle = a.getBoolean(0, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.mEnable = enabled;
        if (enabled) {
            tv_name.setBackgroundResource(R.drawable.radius_tl_bl_solid_black);
            ll_right.setBackgroundResource(R.drawable.radius_tr_br_solid_white_stroke_black);
            mEditText.setTextColor(getResources().getColor(R.color.black));
            mEditText1.setTextColor(getResources().getColor(R.color.black));
            mViewHintSpit.setBackgroundColor(getResources().getColor(R.color.black));

        } else {
            mViewHintSpit.setBackgroundResource(R.color.lightgrey);
            tv_name.setBackgroundResource(R.drawable.radius_tl_bl_solid_gray);
            ll_right.setBackgroundResource(R.drawable.radius_tr_br_solid_white_stroke_gray);
            mEditText.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
            mEditText1.setTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
        }
    }

    /**
     * Same order as the first view: inflate into this LinearLayout, look up the children, then
     * drop focusability. The layout used here also carries the right panel and the divider.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.add_sub_edittext_layout2, this);
        init_widget();
        setFocusable(false);
    }

    /**
     * The ids right and viewhint must exist in this layout, since setEnabled styles ll_right and
     * mViewHintSpit directly.
     */
    public void init_widget() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_right = (LinearLayout) findViewById(R.id.right);
        mEditText = (EditText) findViewById(R.id.et01);
        fl_01 = (FrameLayout) findViewById(R.id.fl_01);
        fl_02 = (FrameLayout) findViewById(R.id.fl_02);
        mEditText.setText("0");
        mEditText1 = (EditText) findViewById(R.id.et02);
        fl_05 = (FrameLayout) findViewById(R.id.fl_05);
        fl_04 = (FrameLayout) findViewById(R.id.fl_04);
        mViewHintSpit = (View)findViewById(R.id.viewhint);
        mEditText1.setText("0");
        ll_title = (LinearLayout) findViewById(R.id.linear_title);
        if(isShowTitle) {
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    public FrameLayout leftAddTextView() {
        return fl_01;
    }

    public EditText leftEditText() {
        return mEditText;
    }

    public FrameLayout leftReduceTextView() {
        return fl_02;
    }
    public FrameLayout RightAddTextView() {
        return fl_05;
    }

    public EditText RightEditText() {
        return mEditText1;
    }

    public FrameLayout RightReduceTextView() {
        return fl_04;
    }


    /**
     * Same stepping rules as the first view: plus adds one, and minus subtracts one only while the
     * value is above 0. For example, "3" followed by two minus clicks gives "1", and a further two
     * clicks stop at "0".
     */
    public void addListener() {

        fl_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long count = readCount(mEditText);
                mEditText.setText(Long.toString(++count));
            }
        });

        fl_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long count = readCount(mEditText);
                if (count > 0) {
                    mEditText.setText(Long.toString(--count));
                }
            }
        });
        fl_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long count = readCount(mEditText1);
                mEditText1.setText(Long.toString(++count));
            }
        });

        fl_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long count1 = readCount(mEditText1);
                if (count1 > 0) {
                    mEditText1.setText(Long.toString(--count1));
                }
            }
        });
    }

    /**
     * An instance method that maps only empty text to 0. Text such as "abc" or "1.5" makes
     * Long.valueOf throw NumberFormatException, which propagates into the click handler that
     * called it.
     */
    public long readCount(EditText editText) {
        String text = editText.getText().toString();
        return text.isEmpty() ? 0 : Long.valueOf(text);
    }

    /**
     * Overrides the visibility that init_widget set from the XML flag.
     */
    public void hideOrShowTitle(int HideOrShow){//HideOrShow = View.VISIBLE or INVISIBLE or GONE
        ll_title.setVisibility(HideOrShow);
    }

    /**
     * Writes into tv_name, the same view whose background setEnabled swaps.
     */
    public void setTitle(String title){
        tv_name.setText(title);
    }

    /**
     * Sets the text as given; the next plus or minus click reads it back through readCount.
     */
    public void setLeftEditText(String lefttext){
        mEditText.setText(lefttext);
    }

    public void setRightEditText(String rightText){
        mEditText1.setText(rightText);
    }
}
