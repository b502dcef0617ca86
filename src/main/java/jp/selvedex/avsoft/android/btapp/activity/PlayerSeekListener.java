/*
 * Follows drags on the player's seek bar, treating progress as thousandths of the track. While the
 * thumb moves it formats the time under it into the activity's text fields. Touch start sets
 * isSeeking. Release converts the progress to milliseconds, keeps it at least 3 s before the end
 * and passes it to app.setSelectedGroup.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.SeekBar;

import java.text.NumberFormat;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final PlayerActivity activity;
	
	PlayerSeekListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		// Works in whole seconds. Example: durationMs 245000 gives 245 s, and progress 500 gives
		// 122 s, which is shown as 02:02.
		int progressSec = activity.durationMs / 1000;
		int progressSet = progressSec * progress / 1000;
		int minutes = progressSet / 60;
		int seconds = progressSet % 60;

		// Pads the minute and second strings to exactly two digits, e.g. 2 becomes "02".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumIntegerDigits(2);
		nf.setMinimumIntegerDigits(2);
	
		activity.elapsedMinutesText = nf.format(minutes);
		activity.elapsedSecondsText = nf.format(seconds);
		
		String progressTime = String.format("%02d:%02d", minutes, seconds);
		activity.progressTimeText.setText(progressTime);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.isSeeking = true;
		// hasResumePosition is cleared once a manual seek begins.
		activity.hasResumePosition = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.isPlaylistEmpty) {
			activity.musicSeekBar.setProgress(0);
		} else {
			if (0 < activity.durationMs) {
				// Progress times durationMs/1000 gives milliseconds, e.g. 500 × 245.0 = 122500.
				int pos = (int)(seekBar.getProgress() * (((float)activity.durationMs / 1000)));
				// keep the seek position at least 3 seconds before the end
				if (activity.durationMs > 3000) {
					if (pos > activity.durationMs - 3000) {
						pos = activity.durationMs - 3000;
					}
				}
				activity.app.setSelectedGroup(pos);
				// positionSec is the same point in whole seconds.
				activity.positionSec = pos / 1000;
				activity.isSeeking = false;
				activity.skipDurationUpdate = true;
			}
		}
	}
	
}
