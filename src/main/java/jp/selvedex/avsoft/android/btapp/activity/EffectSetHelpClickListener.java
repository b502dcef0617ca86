/*
 * Opens EffectHelpActivity when tapped; the effect settings activity is not finished, so it stays
 * below the help screen.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class EffectSetHelpClickListener implements OnClickListener {
	final EffectSetActivity	activity;

	EffectSetHelpClickListener(EffectSetActivity effectSetActivity) {
		this.activity = effectSetActivity;
	}

	@Override
	public void onClick(View v) {
		// Trigger transition to Help Activity

		Intent helpIntent = new Intent(activity, EffectHelpActivity.class);
		activity.startActivity(helpIntent);
	}
}
