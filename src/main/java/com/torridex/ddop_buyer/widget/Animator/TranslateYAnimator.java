/*
 * Animation for the YoYo library: prepare receives the target view and adds one ObjectAnimator
 * that runs its translationY through the stored values.
 */
package com.torridex.ddop_buyer.widget.Animator;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Moves a view vertically through the given translationY values, in pixels, e.g. {0, -200} lifts
 * it by 200. For YoYo.with(...).playOn(view).
 */
public class TranslateYAnimator extends BaseViewAnimator {

    /**
     * Kept as passed and not copied, so later changes to the array affect the next prepare.
     */
    private final float[] values;

    public TranslateYAnimator(float[] values) {
        this.values = values;
    }

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", values));
    }
}
