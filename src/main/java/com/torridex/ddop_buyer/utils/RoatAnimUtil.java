/*
 * Turns a view half a circle about its centre with accelerating rotations. Forward goes from 0 to
 * 180 degrees in 200 ms, and back goes from 180 to 360 in 100 ms. Both keep their end state, and
 * the delayed variants wait the given milliseconds before starting.
 */
package com.torridex.ddop_buyer.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 */
public class RoatAnimUtil {


    public static void rotateBack(View view) {
        rotateBackDelayed(view, 0);
    }

    public static void rotateForward(View view) {
        rotateForwardDelayed(view, 0);
    }

    public static void rotateBackDelayed(View view, long delayInMills) {
        RotateAnimation anim = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(100);
        anim.setStartOffset(delayInMills);
        // 360 degrees looks the same as 0, so back ends in the original orientation; fill-after
        // keeps it there once the animation finishes.
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
    }

    public static void rotateForwardDelayed(View view, long delayInMills) {
        RotateAnimation anim = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(200);
        anim.setStartOffset(delayInMills);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }
}
