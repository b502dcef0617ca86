/*
 * Sleep timer button handler that steps through timer lengths; it does nothing while the playlist
 * is empty.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/*
 * Player Screen Sleep Timer button click event.
 */
class SleepTimerClickListener implements View.OnClickListener {
    final PlayerActivity activity;
SleepTimerClickListener(final PlayerActivity mInstance) { activity = mInstance; }
          public void onClick(final View v) {
             if (!activity.isPlaylistEmpty) {
                    // sleepMinutes holds a step, not minutes. Step n (0 to 3) calls
                    // startSleepTimer with 30 × (n + 1) and setSleepTimer with n + 1, so step 2
                    // starts 90. Step 4, or any other value, cancels the timer and passes 0.
                    if (activity.sleepMinutes == 0) {
                        activity.app.startSleepTimer(30);
                        activity.setSleepTimer(1);
                    } else if (activity.sleepMinutes == 1) {
                        activity.app.startSleepTimer(60);
                        activity.setSleepTimer(2);
                        } else if (activity.sleepMinutes == 2) {
                        activity.app.startSleepTimer(90);
                        activity.setSleepTimer(3);
                    } else if (activity.sleepMinutes == 3) {
                        activity.app.startSleepTimer(120);
                        activity.setSleepTimer(4);
                    } else {
                        activity.app.cancelSleepTimer();
                        activity.setSleepTimer(0);
                    }
                }
            }

}
