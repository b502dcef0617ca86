/*
 * Handles a tap on the default slot, index 0, whose title is the value getConnectProduct returns,
 * which ProductSelectDialogListener sets to the chosen address. When that is already the current
 * title only updateTabSelection(0) runs; otherwise applyMode(0, true) does.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;
import android.view.View.OnClickListener;

import jp.selvedex.avsoft.android.btapp.common.MemoryController;

class EffectSlotDefaultClickListener implements OnClickListener {
	final EffectSetActivity	activity;

	EffectSlotDefaultClickListener(EffectSetActivity effectSetActivity) {
		this.activity = effectSetActivity;
	}

	@Override
	public void onClick(View v) {
		MemoryController connectionAgent = BaseActivity.getController();

		String defaultPreset = connectionAgent.getConnectProduct();

		if (activity.app.getCurrentTitle().compareTo(defaultPreset) == 0) {
			activity.updateTabSelection(0);
		} else {
			activity.applyMode(0, true);
		}
	}
}
