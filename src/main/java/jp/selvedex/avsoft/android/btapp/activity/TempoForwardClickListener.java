/*
 * Moves the playhead five seconds earlier than the time slider's position, in whole seconds. It
 * clamps the target and seeks through app.setSelectedGroup, then brings the slider, positionSec
 * and the time text into line with that target.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class TempoForwardClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoForwardClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetPending = true;

        // Slider progress runs 0 to 1000 over durationMs, so the result here is in seconds. For
        // example, progress 500 with duration 200000 gives 100000 ms, which is 100 s, minus 5
        // gives 95.
        int position = (int) (((this.activity.timeSlider.getProgress() / 1000.0f) * this.activity.durationMs) / 1000.0f - 5.0f);
        int p;
        // In repeat mode 2 the target may not go below getPlaybackStatus (in seconds), and hitting
        // that floor reuses the A slider's progress. Otherwise the floor is 0.
        if (this.activity.repeatMode == 2) {
            int sp = (int) (((float) this.activity.app.getPlaybackStatus()) / 1000);
            if (position < sp) {
                position = sp;
                p = this.activity.loopASlider.getProgress();
            } else {
                // Converts seconds back to slider units; 95 s of 200000 ms gives 475.
                p = (int) ((((float) position) * 1000.0f / this.activity.durationMs) * 1000);
            }
        } else if (position < 0) {
            position = 0;
            p = 0;
        } else {
            p = (int) ((((float) position) * 1000.0f / this.activity.durationMs) * 1000);
        }

        // setSelectedGroup takes milliseconds, so the whole-second target is scaled back up.
        this.activity.app.setSelectedGroup(position * 1000);

        this.activity.skipPending = true;

        this.activity.positionSec = position;
        this.activity.timeSlider.setProgress(p);

        int m = this.activity.positionSec / 60;
        int s = this.activity.positionSec % 60;

        String st = String.format("%02d:%02d", m, s);
        this.activity.playingTimeText.setText(st);
    }
}
