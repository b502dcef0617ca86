/*
 * Advances to the next track and resets the shown progress: the seek bar goes to 0, the elapsed
 * text to 00:00, and any pending resume position is cleared.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/*
 * Player ff button click event: moves to the next track.
 */
class StopClickListener implements View.OnClickListener {
    final PlayerActivity activity;
StopClickListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View arg0) {
                        activity.app.nextTrack();
                        activity.musicSeekBar.setProgress(0);
                        activity.progressTimeText.setText("00:00");
                        activity.hasResumePosition = false;

    }

}
