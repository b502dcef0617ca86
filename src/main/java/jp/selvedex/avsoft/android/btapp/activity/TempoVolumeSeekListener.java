/*
 * Writes the volume seek bar's progress to the audio stream, except for one change after
 * volumeAdjusted has been set.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class TempoVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TempoPlayerActivity activity;

    TempoVolumeSeekListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean isChanging) {
        AudioManager audiomanager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        // The flag is used up by one change, so that change is not written back to the stream.
        if (this.activity.volumeAdjusted) {
            this.activity.volumeAdjusted = false;
        } else {
            // Stream 3 is AudioManager.STREAM_MUSIC; flags 0 sets the level without showing the
            // system volume UI.
            audiomanager.setStreamVolume(3, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }
}
