package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;

class EqualizerHandler extends Handler {
	final EqualizerActivity	activity;

	EqualizerHandler(EqualizerActivity equalizerActivity) {
		this.activity = equalizerActivity;
	}

	/**
	 * Handler for thread-related messages and operations - most specifically,
	 * the equalizer refresh and the animation tweening frame interpolation
	 */

	@Override
	public void handleMessage(Message msg) {
		// what 0 refreshes overlays and 9 refreshes the preset list. Any other value is an
		// animation frame; EqBandAnimationRunnable sends 1 to 8.
		if (msg.what == 0) {
			activity.updateSliderOverlays();
		} else if (msg.what == 9) {
			activity.presetAdapter.notifyDataSetChanged();
		} else {
			activity.animateSliderOverlay(msg.what);
		}
	}
}
