/*
 * Stores a discrete slider's new value as the first slider setting, saves all slider values, then
 * tells the activity the preset changed. onProgressStart always returns true and onProgressStop
 * does nothing.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;

class EqualizerSettingsListener implements DiscreteSliderListener {
	final EqualizerActivity	activity;

	EqualizerSettingsListener(EqualizerActivity equalizerActivity) {
		this.activity = equalizerActivity;
	}

	/*
	 * Slider progress change handler to set stored settings
	 */

	@Override
	public void onProgressChanged(DiscreteSliderView collection, int value) {
		// The byte cast keeps the low 8 bits: 5 stays 5, while 200 would become -56.
		activity.sliderValues[0] = (byte) value;

		activity.saveSliderValues();

		activity.notifyPresetChanged();

	}

	@Override
	public boolean onProgressStart(DiscreteSliderView collection, boolean value) {
		return true;
	}

	@Override
	public void onProgressStop(DiscreteSliderView collection, boolean value) {
	}
}
