/*
 * Finishes the help activity when the animation it listens to ends, so the screen closes only
 * after that animation has played; start and repeat are ignored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HelpFinishAnimationListener implements AnimationListener {
	final EffectHelpActivity	activity;

	HelpFinishAnimationListener(EffectHelpActivity effectHelpActivity) {
		this.activity = effectHelpActivity;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.finish();
	}
}
