/*
 * When the watched animation ends, makes the stored layout visible and starts the stored follow-up
 * animation on it. Start and repeat events do nothing.
 */
package com.pelderen;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class RevealAnimationListener implements Animation.AnimationListener {

	final RateActivity activity;
	final LinearLayout layout;
	final Animation animation;

	RevealAnimationListener(RateActivity activity, final LinearLayout layout,
			final Animation animation) {
		this.activity = activity;
		this.layout = layout;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation endedAnimation) {
		// The layout is made visible first, so it can be seen while the follow-up animation plays.
		layout.setVisibility(View.VISIBLE);
		layout.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
