/*
 * Handles a tap on the Custom2 slot: if Custom2 is already the current title only
 * updateTabSelection(2) runs, otherwise applyMode(2, true) switches to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EffectSlotCustom2ClickListener implements OnClickListener {
	final EffectSetActivity	activity;

	EffectSlotCustom2ClickListener(EffectSetActivity effectSetActivity) {
		this.activity = effectSetActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.app.getCurrentTitle().compareTo("Custom2") == 0) {
			activity.updateTabSelection(2);
		} else {
			activity.applyMode(2, true);
		}
	}
}
