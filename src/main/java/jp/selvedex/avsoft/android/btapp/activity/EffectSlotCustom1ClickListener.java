/*
 * Handles a tap on the Custom1 slot: if Custom1 is already the current title only
 * updateTabSelection(1) runs, otherwise applyMode(1, true) switches to it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EffectSlotCustom1ClickListener implements OnClickListener {
	final EffectSetActivity	activity;

	EffectSlotCustom1ClickListener(EffectSetActivity effectSetActivity) {
		this.activity = effectSetActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.app.getCurrentTitle().compareTo("Custom1") == 0) {
			activity.updateTabSelection(1);
		} else {
			activity.applyMode(1, true);
		}
	}
}
