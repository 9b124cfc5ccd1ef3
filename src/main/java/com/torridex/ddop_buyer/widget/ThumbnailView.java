/*
 * ImageView that makes itself clickable, so it takes touches even before a click listener is set;
 * the shorter constructors chain to the three-argument one with default style 0.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 悬浮的小图标按钮(如返回顶部)，图片由布局的src给出
 */
public class ThumbnailView extends ImageView {

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
