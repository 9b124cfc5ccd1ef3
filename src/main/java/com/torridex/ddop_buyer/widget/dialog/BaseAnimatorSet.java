/*
 * Base for reusable view animations built on the NineOldAndroids AnimatorSet. Callers set
 * duration, start delay, interpolator and listener through chained setters, then call playOn.
 * playOn resets the view's transform, lets the subclass add its animators in setupAnimators,
 * applies the stored settings to the set and starts it. Each instance holds one AnimatorSet, which
 * is reused every time it is played.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract  class BaseAnimatorSet {

    /**
     * Default length in milliseconds, applied to the whole set on every play unless setDuration
     * changes it.
     */
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();
    private Interpolator interpolator;
    private long startDelay;
    AnimatorListener listener;

    protected void animate(final View view) {
        // Resetting first puts alpha, scale, translation and rotation back to neutral, so a replay
        // starts from a known state rather than from wherever the last run left the view.
        resetView(view);
        setupAnimators(view);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // A delay of zero or less is not applied, so the set keeps whatever start delay it already
        // has.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        // The adapter reads the listener field when each event fires and forwards start, repeat,
        // end and cancel to it.
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onCancel(animation);
                }
            });
        }
        animatorSet.start();
    }

    public abstract void setupAnimators(View view);

    public static void  resetView(View view){
        ViewHelper.setAlpha(view, 1.0F);
        ViewHelper.setScaleX(view, 1.0F);
        ViewHelper.setScaleY(view, 1.0F);
        ViewHelper.setTranslationX(view, 0.0F);
        ViewHelper.setTranslationY(view, 0.0F);
        ViewHelper.setRotation(view, 0.0F);
        ViewHelper.setRotationY(view, 0.0F);
        ViewHelper.setRotationX(view, 0.0F);
    }

    /**
     * Returns this so that calls can be chained before playing, as in
     * setDuration(350).playOn(view).
     */
    public BaseAnimatorSet setDuration(long duration){
        this.duration=duration;
        return this;
    }

    public BaseAnimatorSet setStartDelay(long delay) {
        this.startDelay = delay;
        return this;
    }

    public BaseAnimatorSet setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public BaseAnimatorSet setListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View v){
        animate(v);
    }

    public interface AnimatorListener {

        void onStart(Animator animator);

        void onRepeat(Animator animator);

        void onEnd(Animator animator);

        void onCancel(Animator animator);
    }
}
