/*
 * Repeat button handler that steps mRepeatMode, sets a matching button background, and mirrors the
 * new mode into the app's setSortMode and the controller's repeat status. Clicks are ignored while
 * durationMs is 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;

/*
 * Repeat button click event functionality.
 * Cycles the repeat mode 0 -> 3 -> 1 -> 0.
 */
class RepeatClickListener implements View.OnClickListener {
    final PlayerActivity activity;
RepeatClickListener(final PlayerActivity mInstance) { activity = mInstance; }

        public void onClick(final View v) {
            if (activity.durationMs != 0) {
                if (activity.mRepeatMode == 0) {
                    activity.mRepeatMode = 3;
                    activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_214);
                  } else if(activity.mRepeatMode == 3) {
                        activity.mRepeatMode = 1;
                        activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_215);
                    } else {
                        activity.mRepeatMode = 0;
                        activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_222);
                    }
                    // The app and the controller are updated only when a click has changed the
                    // mode.
                    activity.app.setSortMode(activity.mRepeatMode);
                    BaseActivity.getController().setRepeatStatus(activity.mRepeatMode);
                }

        }
}
