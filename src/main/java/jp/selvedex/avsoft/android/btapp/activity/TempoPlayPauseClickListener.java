/*
 * Handles the back button on the tempo player. In repeat mode 2 it jumps to the getPlaybackStatus
 * point. Otherwise it restarts the track when more than 3 seconds have played, or goes to the
 * previous track, and then zeroes the time text, the A marker and both sliders.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class TempoPlayPauseClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoPlayPauseClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.repeatMode == 2) {
            // The time slider takes the A slider's progress, so it lines up with the point set
            // through setSelectedGroup.
            this.activity.app.setSelectedGroup(this.activity.app.getPlaybackStatus());
            this.activity.positionSec = this.activity.app.getPlaybackStatus() / 1000;
            this.activity.timeSlider.setProgress(this.activity.loopASlider.getProgress());
            int m = this.activity.positionSec / 60;
            int s = this.activity.positionSec % 60;
            String st = String.format("%02d:%02d", m, s);
            this.activity.playingTimeText.setText(st);
            this.activity.skipPending = true;

        } else {
            // positionSec 4 or more restarts this track; 0 to 3 steps to the previous track and
            // clears its loop points.
            if (this.activity.positionSec > 3) {
                this.activity.app.setSelectedGroup(0);
                this.activity.positionSec = 0;
            } else {
                this.activity.app.getPreviousTrack();
                this.activity.resetLoopPoints();
            }

            // Runs for both branches, so the A slider and marker are reset even when only
            // restarting.
            this.activity.playingTimeText.setText("00:00");
            this.activity.loopASlider.setProgress(0);
            this.activity.timeSlider.setProgressA(0);
            this.activity.timeSlider.setProgress(0);
        }
    }
}
