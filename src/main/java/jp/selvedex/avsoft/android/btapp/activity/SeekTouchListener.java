/*
 * Touch filter for the volume seek bar: returning true consumes the event, and false lets the bar
 * handle it.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.MotionEvent;
import android.view.View;

/*
 * Consumes touches that land away from the seek bar's current position.
 */
class SeekTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;
SeekTouchListener(final PlayerActivity mInstance) { activity = mInstance; }
       
        public boolean onTouch(final View arg0, final MotionEvent arg1) {
            final Boolean touchSeek = false;
            // The touch x and the band of progress ± 2 are both percentages. For example, width
            // 400 and x 100 give pos 25, while progress 5 of maxVolume 15 gives min 20 and max 46,
            // so the touch goes through.
            final int pos = (int) ((arg1.getX() / activity.volumeSeekBar.getWidth()) * 100);
            final int max = (int) (((float) (activity.volumeSeekBar.getProgress() + 2) / (float) activity.maxVolume) * 100);
            final int min = (int) (((float) (activity.volumeSeekBar.getProgress() - 2) / (float) activity.maxVolume) * 100);
            return (pos > max) || (pos < min);
        }

}
