/*
 * Closes the equalizer screen when cancel is tapped, by finishing the activity given.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EqCancelClickListener implements OnClickListener {
	final EqualizerActivity	activity;

	EqCancelClickListener(EqualizerActivity equalizerActivity) {
		this.activity = equalizerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
