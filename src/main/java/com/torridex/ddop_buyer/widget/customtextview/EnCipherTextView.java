/*
 * A TextView that draws its text in a font loaded from the app's assets. The typeface is held in a
 * static field, so the first instance to run init loads it and every later instance, whichever
 * constructor it uses, reuses that same Typeface object.
 */
package com.torridex.ddop_buyer.widget.customtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EnCipherTextView extends TextView {
    private static Typeface fromAsset;
    String fongUrl="fonts/TwCenMT.ttf";
    public EnCipherTextView(Context context) {
        super(context);
        init(context);
    }

    public EnCipherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnCipherTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // The null check makes the asset load happen only on the first init in the process; after
        // that the stored Typeface is reused.
        if (fromAsset==null){
            fromAsset=Typeface.createFromAsset(context.getAssets(), fongUrl);
        }
        super.setTypeface(fromAsset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Only forwards to setText and does no extra work before layout.
     */
    public void setTextBeforeLayout(String text) {
        setText(text);
    }
}
