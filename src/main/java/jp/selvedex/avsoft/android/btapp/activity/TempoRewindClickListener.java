/*
 * Sets loop point A at the time slider's position, enabling repeat first if it is off. A point
 * within 5 s of a known buffer level is pulled back to that level minus 5000 ms, and the player
 * seeks there.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

class TempoRewindClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoRewindClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.repeatMode != 2) {
            this.activity.enableRepeat();
        }

        int p = this.activity.timeSlider.getProgress();
        // Slider units out of 1000 become milliseconds; progress 490 with duration 200000 gives
        // 98000.
        int position = (int) ((float) p / 1000 * this.activity.durationMs);
        int endPosition = this.activity.app.getBufferLevel();

        // With endPosition 100000, 98000 passes 95000 and so becomes 95000, and p becomes 475. An
        // endPosition of 0 or less skips the clamp.
        if (endPosition > 0 && position > endPosition - 5000) {
            position = endPosition - 5000;
            p = (int) (((float) position / this.activity.durationMs) * 1000);

            this.activity.app.setSelectedGroup(position);
            this.activity.skipPending = true;
            this.activity.positionSec = position / 1000;
            this.activity.timeSlider.setProgress(p);

            int mp = (position / 1000) / 60;
            int sp = (position / 1000) % 60;
            String stp = String.format("%02d:%02d", mp, sp);
            this.activity.playingTimeText.setText(stp);
        }

        int m = (position / 1000) / 60;
        int s = (position / 1000) % 60;
        String st = String.format("%02d:%02d", m, s);
        this.activity.aTimeText.setText(st);

        // setEqualizerMode gets A in milliseconds, and the A slider and the time slider's A marker
        // take the same slider units.
        this.activity.app.setEqualizerMode(position);
        this.activity.loopASlider.setProgress(p);
        this.activity.timeSlider.setProgressA(p);
    }
}
