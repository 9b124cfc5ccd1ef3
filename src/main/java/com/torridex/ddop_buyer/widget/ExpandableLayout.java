/*
 * Shows and hides its content by driving the layout-params height, either animated or at once.
 * show measures the content's full height and animates from 0 up to it, and hide animates from the
 * current height down to 0 and then sets GONE. open and closed jump straight to the end state.
 * Every entry point first cancels a running animation and then sets opened. It then tells the
 * listener, at the start of any animation rather than at its end. After each change the height
 * goes back to WRAP_CONTENT.
 */
package com.torridex.ddop_buyer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可展开收起的布局(购物车商户头部的起批提示): show/hide 带高度动画, open/closed 立即展开或收起。
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * Animation length in milliseconds, as ValueAnimator.setDuration takes it.
     */
    private static final int DURATION = 300;

    private boolean opened;
    private ExpandableListener expandableListener;
    /**
     * The running height animation, or null; kept so the next call can cancel it.
     */
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 以动画展开
     */
    public void show() {
        cancelAnimation();
        opened = true;
        setVisibility(View.VISIBLE);
        // The parent's width if it has been laid out, otherwise the screen width, so the measured
        // height matches the width the content wraps to.
        int width = ((View) getParent()) != null && ((View) getParent()).getWidth() > 0
                ? ((View) getParent()).getWidth() : getResources().getDisplayMetrics().widthPixels;
        // An UNSPECIFIED height lets the content report its full height, which becomes the
        // animation's target.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight(), false);
        if (expandableListener != null) {
            expandableListener.onExpand();
        }
    }

    /**
     * 立即展开
     */
    public void open() {
        cancelAnimation();
        opened = true;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(View.VISIBLE);
        if (expandableListener != null) {
            expandableListener.onExpand();
        }
    }

    /**
     * 以动画收起
     */
    public void hide() {
        cancelAnimation();
        opened = false;
        animateHeight(getHeight(), 0, true);
        if (expandableListener != null) {
            expandableListener.onCollapse();
        }
    }

    /**
     * 立即收起
     */
    public void closed() {
        cancelAnimation();
        opened = false;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(View.GONE);
        if (expandableListener != null) {
            expandableListener.onCollapse();
        }
    }

    public void setExpandableListener(ExpandableListener expandableListener) {
        this.expandableListener = expandableListener;
    }

    private void animateHeight(int from, int to, final boolean goneAtEnd) {
        setHeight(from);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to WRAP_CONTENT so later content changes resize the layout instead of
                // keeping the last animated pixel height.
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                if (goneAtEnd) {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Listeners go first because cancel() calls onAnimationEnd, which would otherwise set
            // WRAP_CONTENT or GONE over the state set by the newer call.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, i.e. before the view is added to a parent, the height is left
        // unchanged.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public interface ExpandableListener {
        void onExpand();

        void onCollapse();
    }
}
