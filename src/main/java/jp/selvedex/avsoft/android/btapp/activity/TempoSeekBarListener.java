/*
 * Drives the main time slider of the tempo player. Dragging only updates the shown time and marks
 * isSeeking. Release converts the progress to milliseconds, clamps it and seeks through
 * setSelectedGroup, then moves the thumb to the clamped value. Release is ignored when durationMs
 * is 0 or less, and resets to 0 when noPlaylist is set.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;

class TempoSeekBarListener implements DiscreteSliderListener {
    final TempoPlayerActivity activity;

    TempoSeekBarListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSliderView view, int progress) {
        this.activity.isSeeking = true;

        // Example: progress 250 of 1000 with duration 480000 gives 120000 ms, shown as 02:00.
        int position = (int) (progress / 1000.0f * this.activity.durationMs);
        int m = (int) ((((float) position) / 1000) / 60);
        int s = (int) ((((float) position) / 1000) % 60);

        String st;
        if (m > 99) {
            st = String.format("%d:%02d", m, s);
        } else {
            st = String.format("%02d:%02d", m, s);
        }
        this.activity.playingTimeText.setText(st);
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView view, boolean fromUser) {
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView view, boolean fromUser) {
        if (this.activity.noPlaylist) {
            // With no playlist the thumb snaps back to 0 and nothing is sent to the player.
            this.activity.timeSlider.setProgress(0);
            return;
        }

        int movePosition = (int) (view.getProgress() * (((float) this.activity.durationMs) / 1000));

        if (this.activity.durationMs > 0) {
            // Keeps the seek at least 3 s before the end; with duration 200000, progress 1000
            // gives 200000, which becomes 197000. Tracks of 3000 ms or less are not clamped.
            if (this.activity.durationMs > 3000 && movePosition > this.activity.durationMs - 3000) {
                movePosition = this.activity.durationMs - 3000;
            }

            // In repeat mode 2 the seek stays within getPlaybackStatus and a positive
            // getBufferLevel; past the buffer level it goes back to getPlaybackStatus.
            if (this.activity.repeatMode == 2) {
                if (movePosition < this.activity.app.getPlaybackStatus()) {
                    movePosition = this.activity.app.getPlaybackStatus();
                }
                if (this.activity.app.getBufferLevel() > 0 && movePosition > this.activity.app.getBufferLevel()) {
                    movePosition = this.activity.app.getPlaybackStatus();
                }
            }

            this.activity.app.setSelectedGroup(movePosition);

            // Rewrites the thumb so it shows the clamped position; 197000 of 200000 gives 985.
            view.setProgress((int) ((((float) movePosition) / ((float) this.activity.durationMs)) * 1000));

            this.activity.positionSec = movePosition / 1000;

            // Set after seeking so other handlers can tell a seek was requested from here.
            this.activity.skipPending = true;

            int m = this.activity.positionSec / 60;
            int s = this.activity.positionSec % 60;

            String st;
            if (m > 99) {
                st = String.format("%d:%02d", m, s);
            } else {
                st = String.format("%02d:%02d", m, s);
            }
            this.activity.playingTimeText.setText(st);

        }
    }
}
