/*
 * A plain ListView with only the three standard constructors; DragLayout decides a pull back to
 * page one by calling canScrollVertically(-1) on whatever view is under the finger.
 */
package com.torridex.ddop_buyer.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商品详情第二页(图文详情)中的列表。列表在顶部时继续下拉，由所在的DragLayout接管，回到第一页。
 */
public class CustListView extends ListView {

    public CustListView(Context context) {
        super(context);
    }

    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
