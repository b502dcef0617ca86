/*
 * Filters touches on the volume seek bar: it compares the touch's x position, as a percentage of
 * the bar width, with a band two volume steps either side of the current progress.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.MotionEvent;
import android.view.View;

class TempoTouchFilter implements View.OnTouchListener {
    final TempoPlayerActivity activity;

    TempoTouchFilter(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    // consumes touches that are not near the current thumb position
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        boolean onTouched = false;
        // Touch x as 0 to 100 percent of the bar width.
        int actionX = (int) ((event.getX() / ((float) this.activity.volumeSeekBar.getWidth())) * 100);
        int volumeUp = (int) (((float) (this.activity.volumeSeekBar.getProgress() + 2)) / ((float) this.activity.maxVolume) * 100);
        int volumeDown = (int) (((float) (this.activity.volumeSeekBar.getProgress() - 2)) / ((float) this.activity.maxVolume) * 100);

        // Example: maxVolume 15 and progress 7 give a band of 33 to 60. A touch at 50% returns
        // false and reaches the seek bar, while one at 70% is consumed.
        if (actionX > volumeUp) {
            onTouched = true;
        } else if (actionX < volumeDown) {
            onTouched = true;
        }
        return onTouched;
    }
}
