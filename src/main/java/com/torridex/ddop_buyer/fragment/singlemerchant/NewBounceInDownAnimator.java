/*
 * Animates a view dropping in from one view-height above its resting place: it passes 30 pixels
 * below, rebounds to 10 above and settles at 0, while fading in over the first third.
 */
package com.torridex.ddop_buyer.fragment.singlemerchant;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class NewBounceInDownAnimator extends BaseViewAnimator {
	private int duration;

	@Override
	public void prepare(View target) {
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha", new float[] { 0, 1, 1,
						1 }),
				ObjectAnimator.ofFloat(target, "translationY", new float[] {
						-target.getHeight(), 30, -10, 0 }));

	}

}
