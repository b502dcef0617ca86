/*
 * Click handler for the repeat button of the tempo player. Each click advances the activity's
 * repeatMode through a fixed cycle and updates the button image. Modes 2 and 3 also change the
 * cursor images of the A and B loop sliders. Entering mode 2 can resync the playback position, the
 * time slider and the time label from the app. Any value other than 0, 2 or 3 leads back to 0.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.ABSliderAdapter;

/**
 * Cycles the repeat mode on each click and passes the new mode to both the player and the
 * controller. Nothing changes while trackDuration is 0.
 */
class TempoRepeatClickListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    TempoRepeatClickListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
        // This check also means the progress formula below never divides by a zero duration.
        if (activity.durationMs != 0) {
            // 按 0 → 2 → 3 → 1 → 0 的顺序切换模式
            if (activity.repeatMode == 0) {
                activity.repeatMode = 2;
                activity.repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_231);
                ((ABSliderAdapter)activity.loopASlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_240);
                ((ABSliderAdapter)activity.loopBSlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_241);
                // On entering mode 2, position state is reloaded from getPlaybackStatus() (in ms)
                // when it lies after currentSeconds or getBufferLevel() is below it.
                if (activity.app.getPlaybackStatus() > activity.positionSec * 1000 || activity.app.getBufferLevel() < activity.positionSec * 1000) {
                    activity.app.setSelectedGroup(activity.app.getPlaybackStatus());
                    activity.skipPending = true;
                    // Integer division drops the milliseconds, so 90500 ms gives 90 seconds.
                    activity.positionSec = activity.app.getPlaybackStatus() / 1000;
                    // Progress uses a 0..1000 scale. Example: status 90000 and duration 180000
                    // give 500.
                    final int progress = (int)((float)activity.app.getPlaybackStatus() / activity.durationMs * 1000.0f);
                    activity.timeSlider.setProgress(progress);
                    // Example: 125 seconds shows as "02:05".
                    final int minutes = activity.positionSec / 60;
                    final int seconds = activity.positionSec % 60;
                    // %02d pads to two digits but does not cap the minutes: 6000 seconds shows as
                    // "100:00". The default locale is used for formatting.
                    final String timeText = String.format("%02d:%02d", minutes, seconds);
                    activity.playingTimeText.setText(timeText);
                }
            }
            else if (activity.repeatMode == 2) {
                // Mode 3 gives both loop sliders a second pair of cursor images.
                activity.repeatMode = 3;
                activity.repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_214);
                ((ABSliderAdapter)activity.loopASlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_248);
                ((ABSliderAdapter)activity.loopBSlider.getLayoutAdapter()).setCursorResId(R.drawable.fy14_btapp_android_p_249);
            }
            else if (activity.repeatMode == 3) {
                // Mode 1 changes only the button image, so the sliders keep the mode 3 cursors.
                activity.repeatMode = 1;
                activity.repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_215);
            }
            else {
                // This branch is also reached from any value other than 0, 2 or 3.
                activity.repeatMode = 0;
                activity.repeatImage.setBackgroundResource(R.drawable.fy14_btapp_android_p_222);
            }
            // This runs after every branch, so the player and controller always get the same mode.
            activity.app.setSortMode(activity.repeatMode);
            BaseActivity.getController().setRepeatStatus(activity.repeatMode);
        }
    }
}
