package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

/* Button click event to finish the player activity.
 */
class FinishClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    FinishClickListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View v) {
           // Closes the player screen; playback is not stopped here.
           activity.finish();
        }
}
