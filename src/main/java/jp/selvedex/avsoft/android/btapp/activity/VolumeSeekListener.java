/*
 * Keeps the music stream volume and currentVolume in step with the volume bar.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final PlayerActivity activity;
	
	VolumeSeekListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// volumeKeyPressed is a one-shot flag: when it is set, this one change skips
		// setStreamVolume and clears the flag.
		if (activity.volumeKeyPressed) {
			activity.volumeKeyPressed = false;
		} else {
            // progress is used directly as the stream volume index, so the bar's range must match
            // the music stream's volume range.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
        if (activity.currentVolume != progress) {
            activity.currentVolume = progress;
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
