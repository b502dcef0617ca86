/*
 * Closes the effect settings screen when the back control is tapped, by finishing the activity
 * given to the constructor.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EffectSetBackClickListener implements OnClickListener {
	final EffectSetActivity	activity;

	EffectSetBackClickListener(EffectSetActivity effectSetActivity) {
		this.activity = effectSetActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
