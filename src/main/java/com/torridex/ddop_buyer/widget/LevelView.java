/*
 * Shows a member level as a diamond image plus a label, both chosen together from a string level
 * code.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class LevelView extends LinearLayout{
    ImageView mDimond;
    EnCipherTextView mLevel;
    public LevelView(Context context) {
        this(context,null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_level, this);
        mDimond = (ImageView) findViewById(R.id.iv_dimond);
        mLevel = (EnCipherTextView) findViewById(R.id.tv_level);
    }

    public void setLevel(String levelInt){
        // Codes "1" to "6" each pick a matching icon and a V1 to V6 label; any other code leaves
        // both views as they were, and a null code throws NullPointerException from the string
        // switch.
        switch (levelInt) {
            case "1":
                mDimond.setBackgroundResource(R.mipmap.personal_v1);
                mLevel.setText("V1");
                break;
            case "2":
                mDimond.setBackgroundResource(R.mipmap.personal_v2);
                mLevel.setText("V2");
                break;
            case "3":
                mDimond.setBackgroundResource(R.mipmap.personal_v3);
                mLevel.setText("V3");
                break;
            case "4":
                mDimond.setBackgroundResource(R.mipmap.personal_v4);
                mLevel.setText("V4");
                break;
            case "5":
                mDimond.setBackgroundResource(R.mipmap.personal_v5);
                mLevel.setText("V5");
                break;
            case "6":
                mDimond.setBackgroundResource(R.mipmap.personal_v6);
                mLevel.setText("V6");
                break;
        }
    }
    
}
