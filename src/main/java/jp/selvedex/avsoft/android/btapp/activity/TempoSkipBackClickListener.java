/*
 * Sets loop point B at the time slider's position, enabling repeat first if needed, and always
 * restarts playback at the getPlaybackStatus point. B is kept at least 5000 ms after that point;
 * when it is raised, the time slider and both texts show the start point.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class TempoSkipBackClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoSkipBackClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.repeatMode != 2) {
            this.activity.enableRepeat();
        }

        int p = this.activity.timeSlider.getProgress();
        int position = (int) ((float) p / 1000 * this.activity.durationMs);
        int startPosition = this.activity.app.getPlaybackStatus();

        // Example: start 60000, duration 200000 and slider 310 (62000 ms) give position 65000, p
        // 325 and slider pa 300.
        if (position < startPosition + 5000) {
            position = startPosition + 5000;
            p = (int) (((float) position / this.activity.durationMs) * 1000);
            int pa = (int) (((float) startPosition / this.activity.durationMs) * 1000);
            this.activity.timeSlider.setProgress(pa);

            int msp = (startPosition / 1000) / 60;
            int ssp = (startPosition / 1000) % 60;
            String stsp = String.format("%02d:%02d", msp, ssp);
            this.activity.aTimeText.setText(stsp);
            this.activity.playingTimeText.setText(stsp);
        }

        int m = (position / 1000) / 60;
        int s = (position / 1000) % 60;

        String st = String.format("%02d:%02d", m, s);
        this.activity.bTimeText.setText(st);

        // B goes to setCrossfade in milliseconds before the seek below.
        this.activity.app.setCrossfade(position);

        // Runs whether or not B was clamped, so every click sends playback back to the start
        // point.
        this.activity.app.setSelectedGroup(startPosition);
        this.activity.skipPending = true;
        this.activity.positionSec = startPosition / 1000;

        this.activity.loopBSlider.setProgress(p);
        this.activity.timeSlider.setProgressB(p);
    }
}
