/*
 * Previous button handler: within the first 3 seconds (positionSec 2, say) it asks for the
 * previous track; later (positionSec 10) it calls setSelectedGroup(0) and zeroes positionSec. Both
 * paths reset the seek bar and clear hasResumePosition.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/*
 * Player state previous button click event.
 */
class PreviousClickListener implements View.OnClickListener {
    final PlayerActivity activity;
PreviousClickListener( final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View arg0) {

                        if (activity.positionSec <= 3) {
                            activity.app.getPreviousTrack();
                        } else {
                            activity.app.setSelectedGroup(0);
                           activity.positionSec = 0;
                        }
                        activity.musicSeekBar.setProgress(0);
                        activity.hasResumePosition = false;

    }

}
