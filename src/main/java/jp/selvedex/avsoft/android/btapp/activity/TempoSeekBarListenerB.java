/*
 * Drives the B loop slider. It keeps B at least 4 s after the getPlaybackStatus point, snapping to
 * 5 s when the limit is crossed, and pulls the main time slider back when B falls behind it.
 * Starting a drag asks for message 6 when repeat mode is not 2. Release sends B in milliseconds to
 * setCrossfade and jumps back to the start point if playback is past B. Every step is skipped when
 * durationMs is 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;

class TempoSeekBarListenerB implements DiscreteSliderListener {
    final TempoPlayerActivity activity;

    TempoSeekBarListenerB(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSliderView view, int progress) {
        if (this.activity.durationMs != 0) {
            int progressTime = (int) (progress / 1000f * this.activity.durationMs);
            int startPosition = this.activity.app.getPlaybackStatus();
            // The test is true for times below start plus 4000 and snaps them to start plus 5000.
            // With start 60000, 62000 becomes 65000, while 64500 stays as it is.
            if (progressTime + 1000 < startPosition + 5000) {
                progressTime = startPosition + 5000;
                progress = (int) (((float) progressTime / this.activity.durationMs) * 1000);
                view.setProgress(progress);
            } else if (progress < this.activity.timeSlider.getProgress()) {
                this.activity.timeSlider.setProgress(progress);

                int mp = (int) (((float) progressTime / 1000) / 60);
                int sp = (int) (((float) progressTime / 1000) % 60);

                String stp = String.format("%02d:%02d", mp, sp);
                this.activity.playingTimeText.setText(stp);

            }

            int m = (progressTime / 1000) / 60;
            int s = (progressTime / 1000) % 60;
            String st = String.format("%02d:%02d", m, s);
            this.activity.bTimeText.setText(st);
            this.activity.timeSlider.setProgressB(progress);
        }
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView view, boolean fromUser) {
        if (this.activity.durationMs != 0) {
            if (this.activity.repeatMode != 2) {
                this.activity.uiHandler.sendEmptyMessage(6);
            }
            this.activity.isSeeking = true;
        }
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView view, boolean fromUser) {
        if (this.activity.noPlaylist) {
            // With no playlist, B returns to the slider's end, 1000, and nothing reaches the
            // player.
            this.activity.loopBSlider.setProgress(1000);
        } else if (this.activity.durationMs != 0) {
            int progressB = view.getProgress();
            int movePosition = (int) ((float) progressB / 1000 * this.activity.durationMs);
            int startPosition = this.activity.app.getPlaybackStatus();
            if (movePosition + 1000 < startPosition + 5000) {
                movePosition = startPosition + 5000;
                progressB = (int) (((float) movePosition / this.activity.durationMs) * 1000);
                view.setProgress(progressB);
            }
            this.activity.app.setCrossfade(movePosition);

            // Compares whole seconds: once playback is past B it restarts at getPlaybackStatus,
            // and the time slider takes the A slider's progress.
            if ((int) ((float) movePosition / 1000) < this.activity.positionSec) {
                this.activity.app.setSelectedGroup(startPosition);
                this.activity.skipPending = true;
                this.activity.positionSec = startPosition / 1000;
                this.activity.timeSlider.setProgress(this.activity.loopASlider.getProgress());

            } else {
                this.activity.isSeeking = false;
            }

            int m = movePosition / 1000 / 60;
            int s = movePosition / 1000 % 60;
            String st = String.format("%02d:%02d", m, s);
            this.activity.bTimeText.setText(st);
            this.activity.timeSlider.setProgressB(progressB);

        }
    }
}
