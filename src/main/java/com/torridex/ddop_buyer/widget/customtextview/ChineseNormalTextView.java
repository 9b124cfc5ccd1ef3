/*
 * A TextView that swaps its typeface for the normal weight of Source Han Sans, loaded from the
 * app's assets. Each of the three constructors calls init, so inflated and code-built views get
 * the same font.
 */
package com.torridex.ddop_buyer.widget.customtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 华文字体
 */

public class ChineseNormalTextView extends TextView {
    String fongUrl="fonts/SourceHanSansCN-Normal.otf";
    public ChineseNormalTextView(Context context) {
        super(context);
        init(context);
    }

    public ChineseNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChineseNormalTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Unlike EnCipherTextView, nothing is cached here; every instance reads the asset again.
     */
    public void init(Context context){
        super.setTypeface(Typeface.createFromAsset(context.getAssets(), fongUrl));
    }
}
