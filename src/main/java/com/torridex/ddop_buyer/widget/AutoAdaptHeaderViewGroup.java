/*
 * A RelativeLayout that, on Android KitKat and later, gives itself a top padding equal to the
 * status bar height each time it is measured, so its children are laid out below that strip. Any
 * left, right or bottom padding is reset to zero when this happens.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torridex.ddop_buyer.utils.WindowUtils;

public class AutoAdaptHeaderViewGroup extends RelativeLayout {

    public AutoAdaptHeaderViewGroup(Context context) {
        this(context, null);
    }

    public AutoAdaptHeaderViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAdaptHeaderViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LayoutParams makeLayoutParams(View child) {
        LayoutParams lp;
        ViewGroup.LayoutParams old = child.getLayoutParams();
        if (old == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            lp = new LayoutParams(old.width, old.height);
        }
        return lp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding is set after super.onMeasure, so this pass measures with the old padding;
        // when the value changes, setPadding requests another layout that picks it up.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leave room for the status bar on KitKat and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

}
