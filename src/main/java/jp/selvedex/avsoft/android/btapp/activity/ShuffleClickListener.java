/*
 * Shuffle button handler that flips mShuffleMode between 1 and 0 and updates the button
 * background. It then passes the new mode to the app's queue mode, the controller's shuffle
 * status, and setShuffleMode with the current index. Clicks are ignored while durationMs is 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;

/*
 * shuffle button event listener
 */
class ShuffleClickListener implements View.OnClickListener {
    final PlayerActivity activity;
ShuffleClickListener(final PlayerActivity mInstance) { activity = mInstance; }

        public void onClick(final View v) {
            if (activity.durationMs != 0) {
                // Only 0 turns shuffle on; any other value, not just 1, turns it off.
                if (activity.mShuffleMode == 0) {
                    // set shuffle to on
                    activity.mShuffleMode = 1;
                    activity.shuffleButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_216);
                } else {
                    // set shuffle to off
                    activity.mShuffleMode = 0;
                    activity.shuffleButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_223);
                }
                activity.app.setQueueMode(activity.mShuffleMode);
                BaseActivity.getController().setShuffleStatus(activity.mShuffleMode);
                final boolean isEnabled = (activity.mShuffleMode == 1);
                activity.app.setShuffleMode(isEnabled,activity.app.getCurrentIndex());
            }

        }

}
