/*
 * On tap, starts the activity's slide-out animation on the help layout; what follows depends on
 * that animation's listener.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HelpReplayClickListener implements OnClickListener {
	final EffectHelpActivity	activity;

	HelpReplayClickListener(EffectHelpActivity effectHelpActivity) {
		this.activity = effectHelpActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.helpLayout.startAnimation(activity.slideOutAnimation);
	}
}
