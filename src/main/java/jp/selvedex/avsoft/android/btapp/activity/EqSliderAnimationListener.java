/*
 * Ends a slider's overlay animation: when the animation finishes, the slider, if one was given,
 * gets the activity's fill drawable and becomes visible, and the overlay view passed in is hidden.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import jp.selvedex.avsoft.android.btapp.common.BtAppDiscreteSliderView;

class EqSliderAnimationListener implements AnimationListener {
	final EqualizerActivity			activity;
	private final View								view;
	private final BtAppDiscreteSliderView	slider;

	EqSliderAnimationListener(EqualizerActivity equalizerActivity, BtAppDiscreteSliderView slider, View listView) {
		this.activity = equalizerActivity;
		this.slider = slider;
		this.view = listView;
	}

	@Override
	public synchronized void onAnimationEnd(Animation anim) {
		// With a null slider only the overlay view is hidden.
		if (slider != null) {
			activity.setSliderDrawable(slider, activity.fillDrawable);
			slider.setVisibility(View.VISIBLE);
		}

		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}
}
