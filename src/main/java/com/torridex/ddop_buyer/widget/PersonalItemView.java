/*
 * Inflates view_personal_item and styles a title, a description, a second text, a divider and an
 * arrow from XML attributes. The constructor must read every attribute into the fields (title
 * width, text sizes and colors) before calling initView, because initView applies those fields to
 * the bound views. Afterwards callers update the texts through setDescription and setSex and read
 * the description back with getText.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

/**
 * 个人中心的每一项选项卡
 */
public class PersonalItemView extends RelativeLayout {
    private TextView mTitle;
    private TextView mDes;
    private TextView mSex;
    private View mDivider;
    private ImageView mArrow;

    private float mTitleWith;
    private float titleTextSize;
    private float contentTextSize;
    private int titleColor;
    private int contentColor;

    public PersonalItemView(Context context) {
        this(context, null);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 3 defaults to true, so a titled row gets the fixed-width title unless the XML
        // turns it off; the divider and arrow are only made visible when indices 2 and 4 are true.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalItemView);

        String title = a.getString(0);
        String des = a.getString(1);
        boolean hasDivider = a.getBoolean(2, false);
        boolean hasArrow = a.getBoolean(4, false);
        boolean hasSexWidth = a.getBoolean(3, true);

        // getDimension returns pixels, which is why initView applies the text sizes with
        // COMPLEX_UNIT_PX.
        mTitleWith = a.getDimension(8, getResources().getDimension(R.dimen.DIMEN_170_0PX));
        titleTextSize = a.getDimension(9, getResources().getDimension(R.dimen.DIMEN_34_0PX));
        contentTextSize = a.getDimension(10, getResources().getDimension(R.dimen.DIMEN_34_0PX));
        titleColor =  a.getColor(11, Color.parseColor("#999999"));
        contentColor =  a.getColor(12, Color.parseColor("#666666"));


        a.recycle();

        initView(context, title, des, hasDivider, hasArrow, hasSexWidth);
    }

    private void initView(Context context, String title, String des, boolean hasDivider, boolean hasArrow, boolean hasSexWidth){
        LayoutInflater.from(context).inflate(R.layout.view_personal_item, this);

        mTitle = (TextView) findViewById(R.id.tv_personal_title);
        mDes = (TextView) findViewById(R.id.tv_personal_des);
        mSex = (TextView) findViewById(R.id.tv_personal_sex);
        mDivider = findViewById(R.id.divider);
        mArrow = (ImageView) findViewById(R.id.iv_personal_arrow);

        mTitle.setTextColor(titleColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        mDes.setTextColor(contentColor);
        mDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

        // The new params replace any the layout gave the title, so only vertical centring, the
        // fixed width and these margins apply; the cast truncates, e.g. 170.6 px becomes 170.
        // Without a title the layout's own params are kept.
        if(hasSexWidth && !TextUtils.isEmpty(title)){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = (int) mTitleWith;
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_28_0PX);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.DIMEN_10_0PX);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DIMEN_10_0PX);
            mTitle.setLayoutParams(layoutParams);
            mTitle.setText(title);
        }else if(!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }

        if(!TextUtils.isEmpty(des))
            mDes.setText(des);

        if(hasDivider)
            mDivider.setVisibility(VISIBLE);

        if(hasArrow)
            mArrow.setVisibility(VISIBLE);
    }

    /**
     * Unlike the constructor and setSex, an empty string is accepted here and clears the
     * description; only null is ignored.
     */
    public void setDescription(String des){
        if(des != null)
            mDes.setText(des);
    }

    public void setSex(String sex){
        if(!TextUtils.isEmpty(sex))
            mSex.setText(sex);

    }

    /**
     * Returns the description with surrounding whitespace removed, which is the XML text if
     * setDescription was never called.
     */
    public String getText(){
        return mDes.getText().toString().trim();
    }
}
