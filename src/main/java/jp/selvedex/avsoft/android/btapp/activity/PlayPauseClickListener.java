/*
 * Play/pause button handler: reads the app's connection state and either pauses or plays the
 * current index, swapping the button background to match. Nothing happens while getTrackList() is
 * null.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AppLog;

/*
 * Player state play pause click event.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    PlayPauseClickListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View v) {
                  if ((activity.app.getTrackList() != null)) {
                        switch (activity.app.getConnectionState()) {
                            // State 0 pauses when skipDurationUpdate is set or a resume position
                            // is pending, and plays otherwise. The _204_224 background always
                            // follows a pause, while _205_225 follows play only when playTrackAt
                            // returns 0.
                            case 0:
                                if (activity.skipDurationUpdate || activity.hasResumePosition) {
                                    activity.app.pause();
                                    activity.playButton
                                    .setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
                                } else {
                                   if (activity.app.playTrackAt(activity.app.getCurrentIndex()) == 0) {
                                        activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
                                    }
                                }
                                break;
                            case 1:
                               if (activity.app.playTrackAt(activity.app.getCurrentIndex()) == 0) {
                                    activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
                                }
                                break;
                            // State 2 always pauses; any state above 2 or below 0 only logs an
                            // error.
                            case 2:
                                activity.app.pause();
                                activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
                                break;
                            default:
                                AppLog.error("PlayerActivity", "Invalid State!!");
                                break;
                        }
                        // Cleared after every state, including the invalid one, so a pending
                        // resume position affects a single click only.
                        activity.hasResumePosition = false;
                    }

}
}
