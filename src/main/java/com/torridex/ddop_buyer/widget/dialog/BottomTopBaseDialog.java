/*
 * Base for dialogs that animate in and out from an edge. Subclasses supply a view Animation for
 * the window (inAnimation and outAnimation) and animator sets for the content view. animateIn and
 * animateOut start both of these with the shared animDuration. While either window animation runs,
 * the inAnimating and outAnimating flags make touch events get consumed and back presses get
 * ignored. The dialog closes only through dismissDialog, which runs either when the out animation
 * ends or at once when no out animation is set.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * 该对话框由下或由上出现
 */
public abstract class BottomTopBaseDialog extends BaseDialog {
    protected Animation inAnimation;
    protected Animation outAnimation;
    protected boolean inAnimating;
    protected boolean outAnimating;
    /**
     * Milliseconds shared by the window animation and the content animator set; setDuration
     * changes it for later runs only.
     */
    protected long animDuration = 350;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected View contentView;
    private BaseAnimatorSet inSet;
    private BaseAnimatorSet outSet;

    public BottomTopBaseDialog(Context context) {
        super(context);
    }

    protected abstract BaseAnimatorSet getInAnimatorSet();

    protected abstract BaseAnimatorSet getOutAnimatorSet();


    public void setDuration(long duration) {
        animDuration = duration;
    }

    /**
     * Only stores the values; subclasses apply them, as BottomBaseDialog does in onStart.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    protected void animateIn() {
        if (inAnimation != null) {
            inAnimation.setDuration(animDuration);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    inAnimating = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    inAnimating = false;
                }
            });
            windowView.startAnimation(inAnimation);
        }

        if (contentView != null) {
            // getInAnimatorSet is called twice, so subclasses should return the same cached
            // instance on each call.
            if(getInAnimatorSet()!=null){
                inSet=getInAnimatorSet();
            }
            // Passing animDuration overrides the animator set's default of 500 ms, keeping the
            // content animation in step with the window animation.
            inSet.setDuration(animDuration).playOn(contentView);
        }

    }

    protected void animateOut() {
        if (outAnimation != null) {
            outAnimation.setDuration(animDuration);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    outAnimating = true;
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    outAnimating = false;
                    // The dialog closes only after the slide-out finishes, so the exit is fully
                    // visible.
                    dismissDialog();
                }
            });
            windowView.startAnimation(outAnimation);
        } else {
            dismissDialog();
        }

        if (contentView != null) {
            if(getOutAnimatorSet()!=null){
                outSet=getOutAnimatorSet();
            }
            outSet.setDuration(animDuration).playOn(contentView);
        }

    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true while an animation runs consumes the event, so the dialog's views don't
        // react mid-animation.
        return !outAnimating && !inAnimating ? super.dispatchTouchEvent(event) : true;
    }

    public void onBackPressed() {
        if (!outAnimating && !inAnimating) {
            super.onBackPressed();
        }

    }
}
