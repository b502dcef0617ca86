/*
 * When the animation it listens to ends, makes the help layout visible and starts on it the
 * translate animation given to the constructor, so one animation hands off to the next.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

class HelpLoopAnimationListener implements AnimationListener {
	final EffectHelpActivity	activity;
	private final TranslateAnimation		animation;

	HelpLoopAnimationListener(EffectHelpActivity effectHelpActivity, TranslateAnimation animation) {
		this.activity = effectHelpActivity;
		this.animation = animation;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The layout is made visible first so the following animation is seen.
		activity.helpLayout.setVisibility(View.VISIBLE);
		activity.helpLayout.startAnimation(animation);
	}
}
