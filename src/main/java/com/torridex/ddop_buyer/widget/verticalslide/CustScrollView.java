/*
 * A ScrollView that holds one flag, true by default; DragLayout reads it before starting an upward
 * drag from the first page.
 */
package com.torridex.ddop_buyer.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情第一页的ScrollView。滚动到底部后能否继续上拉进入第二页(图文详情)，
 * 由goNextPageAuth决定，所在的DragLayout在拖动前读取。
 */
public class CustScrollView extends ScrollView {

    private boolean nextPageAuth = true;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param auth true 允许上拉进入下一页
     */
    public void goNextPageAuth(boolean auth) {
        this.nextPageAuth = auth;
    }

    /**
     * Package-private, so only classes in this package, such as DragLayout, read the flag.
     */
    boolean canGoNextPage() {
        return nextPageAuth;
    }
}
