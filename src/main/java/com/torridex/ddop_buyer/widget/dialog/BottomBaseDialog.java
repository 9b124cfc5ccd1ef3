/*
 * Dialog base that slides its window up from the bottom edge while shrinking the optional content
 * view. The constructor sets translate animations measured as fractions of the view's own height:
 * the in animation moves from 1.0, one full height below, to 0, and the out animation moves from 0
 * to 1.0. Attaching to the window starts animateIn. dismiss runs animateOut instead of closing at
 * once, so the close is handled by animateOut. The in and out animator sets are created on first
 * request and then cached.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 该对话框由下出现
 */
public abstract class BottomBaseDialog extends BottomTopBaseDialog {

    private BaseAnimatorSet inAnimatorSet;
    private BaseAnimatorSet outAnimatorSet;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // Type 1 is Animation.RELATIVE_TO_SELF, so the y values are fractions of the view's
        // height; x stays at 0 in both animations.
        inAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        outAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
    }

    protected void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT for both width and height, so the root fills the window and its
        // BOTTOM gravity pins the content to the lower edge. The stored padding is applied on
        // every start.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        rootView.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
        rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();
    }


    /**
     * super.dismiss is not called here; closing goes through animateOut.
     */
    public void dismiss() {
        animateOut();
    }

    protected BaseAnimatorSet getInAnimatorSet() {
        if (inAnimatorSet == null) {
            inAnimatorSet = new WindowInAs();
        }
        return inAnimatorSet;
    }

    protected BaseAnimatorSet getOutAnimatorSet() {
        if (outAnimatorSet == null) {
            outAnimatorSet = new WindowOutAs();
        }
        return outAnimatorSet;
    }


    private class WindowInAs extends BaseAnimatorSet {
        private WindowInAs() {
        }

        @Override
        public void setupAnimators(View view) {
            // The content shrinks from full size to 90 percent while the window slides in;
            // WindowOutAs reverses this, going from 90 percent back to full size.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.9F});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.9F});
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        }
    }

    private class WindowOutAs extends BaseAnimatorSet {
        private WindowOutAs() {
        }

        @Override
        public void setupAnimators(View view) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.9F, 1.0F});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.9F, 1.0F});
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        }
    }

}
