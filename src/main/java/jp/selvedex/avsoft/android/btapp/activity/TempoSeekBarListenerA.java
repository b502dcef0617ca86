/*
 * Drives the A loop slider. Dragging keeps A at least 5 s before a known buffer level and pulls
 * the main time slider forward when A passes it. Starting a drag asks for message 6 when repeat
 * mode is not 2. Release sends A in milliseconds to setEqualizerMode, seeks forward if playback is
 * behind A, and otherwise ends seeking. Every step is skipped when durationMs is 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderListener;
import jp.selvedex.avsoft.android.btapp.common.DiscreteSliderView;

class TempoSeekBarListenerA implements DiscreteSliderListener {
    final TempoPlayerActivity activity;

    TempoSeekBarListenerA(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSliderView view, int progress) {
        if (this.activity.durationMs != 0) {
            // Example: progress 400 with duration 200000 gives 80000 ms.
            int progressTime = (int) (progress / 1000f * this.activity.durationMs);
            int endPosition = this.activity.app.getBufferLevel();
            // A past buffer level minus 5000 is pulled back and the thumb rewritten; with
            // endPosition 90000, 88000 becomes 85000 and progress becomes 425.
            if (endPosition > 0 && progressTime > 0 && progressTime > endPosition - 5000) {
                progressTime = endPosition - 5000;
                progress = (int) (((float) progressTime / this.activity.durationMs) * 1000);
                view.setProgress(progress);

            } else if (progress > this.activity.timeSlider.getProgress()) {
                this.activity.timeSlider.setProgress(progress);

                int mp = (int) (((float) progressTime / 1000) / 60);
                int sp = (int) (((float) progressTime / 1000) % 60);

                String stp = String.format("%02d:%02d", mp, sp);
                this.activity.playingTimeText.setText(stp);
            }

            int m = progressTime / 1000 / 60;
            int s = progressTime / 1000 % 60;
            String st = String.format("%02d:%02d", m, s);
            this.activity.aTimeText.setText(st);
            this.activity.timeSlider.setProgressA(progress);

        }
    }

    @Override
    public boolean onProgressStart(DiscreteSliderView view, boolean fromUser) {
        if (this.activity.durationMs != 0) {
            if (this.activity.repeatMode != 2) {
                // Outside repeat mode 2 the drag first sends code 6 to uiHandler.
                this.activity.uiHandler.sendEmptyMessage(6);
            }
            this.activity.isSeeking = true;
        }
        return true;
    }

    @Override
    public void onProgressStop(DiscreteSliderView view, boolean fromUser) {
        if (!this.activity.noPlaylist) {
            if (this.activity.durationMs != 0) {
                int progressA = view.getProgress();
                // Releasing at 0 passes 0 to setEqualizerMode and returns early, leaving the A
                // time text and marker unchanged.
                if (progressA == 0) {
                    this.activity.app.setEqualizerMode(0);
                    return;
                }

                int movePosition = (int) ((float) progressA / 1000 * this.activity.durationMs);
                int endPosition = this.activity.app.getBufferLevel();

                if (endPosition > 0 && movePosition > 0 && movePosition > endPosition - 5000) {
                    movePosition = endPosition - 5000;
                    // The same pull-back as during dragging, redone on release so the stored value
                    // matches the clamped thumb.
                    progressA = (int) (((float) movePosition / this.activity.durationMs) * 1000);
                    view.setProgress(progressA);
                }
                this.activity.app.setEqualizerMode(movePosition);

                // Compares whole seconds: only when A lies past positionSec does playback jump to
                // A; otherwise seeking just ends.
                if ((int) ((float) movePosition / 1000) > this.activity.positionSec) {
                    this.activity.app.setSelectedGroup(movePosition);
                    this.activity.positionSec = movePosition / 1000;
                    this.activity.timeSlider.setProgress(progressA);
                    this.activity.skipPending = true;

                } else {
                    this.activity.isSeeking = false;
                }

                int m = movePosition / 1000 / 60;
                int s = movePosition / 1000 % 60;
                String st = String.format("%02d:%02d", m, s);
                this.activity.aTimeText.setText(st);
                this.activity.timeSlider.setProgressA(progressA);

            }
        } else {
            this.activity.loopASlider.setProgress(0);
        }
    }
}
