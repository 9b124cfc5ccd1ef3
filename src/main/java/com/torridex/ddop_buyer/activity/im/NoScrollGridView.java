/*
 * A GridView that asks for the full height of all its rows instead of scrolling, so every row is
 * shown when it sits inside a scrolling parent.
 */
package com.torridex.ddop_buyer.activity.im;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
		// MAX_VALUE >> 2 is the largest such size, and with AT_MOST it lets the grid report its
		// whole content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
