package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.ABSliderAdapter;

/**
 * Cycles the repeat mode on each click and passes the new mode to both the player and the
 * controller. Nothing changes while trackDuration is 0.
 */
class RepeatClickListener implements View.OnClickListener
{
    final TempoPlayerActivity activity;
    
    RepeatClickListener(final TempoPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view)
    {
        if (activity.trackDuration != 0) {
            // 按 0 → 2 → 3 → 1 → 0 的顺序切换模式
            if (activity.repeatMode == 0) {
                activity.repeatMode = 2;
                activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_231);
                ((ABSliderAdapter)activity.pointASlider.getLayoutAdapter()).setSliderImage(R.drawable.fy14_btapp_android_p_240);
                ((ABSliderAdapter)activity.pointBSlider.getLayoutAdapter()).setSliderImage(R.drawable.fy14_btapp_android_p_241);
                // On entering mode 2, position state is reloaded from getPlaybackStatus() (in ms)
                // when it lies after currentSeconds or getBufferLevel() is below it.
                if (activity.player.getPlaybackStatus() > activity.currentSeconds * 1000 || activity.player.getBufferLevel() < activity.currentSeconds * 1000) {
                    activity.player.setSelectedGroup(activity.player.getPlaybackStatus());
                    activity.seekRequested = true;
                    activity.currentSeconds = activity.player.getPlaybackStatus() / 1000;
                    // Progress uses a 0..1000 scale. Example: status 90000 and duration 180000
                    // give 500.
                    final int progress = (int)((float)activity.player.getPlaybackStatus() / activity.trackDuration * 1000.0f);
                    activity.seekBar.setProgress(progress);
                    // Example: 125 seconds shows as "02:05".
                    final int minutes = activity.currentSeconds / 60;
                    final int seconds = activity.currentSeconds % 60;
                    final String timeText = String.format("%02d:%02d", minutes, seconds);
                    activity.currentTimeText.setText((CharSequence)timeText);
                }
            }
            else if (activity.repeatMode == 2) {
                activity.repeatMode = 3;
                activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_214);
                ((ABSliderAdapter)activity.pointASlider.getLayoutAdapter()).setSliderImage(R.drawable.fy14_btapp_android_p_248);
                ((ABSliderAdapter)activity.pointBSlider.getLayoutAdapter()).setSliderImage(R.drawable.fy14_btapp_android_p_249);
            }
            else if (activity.repeatMode == 3) {
                activity.repeatMode = 1;
                activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_215);
            }
            else {
                activity.repeatMode = 0;
                activity.repeatButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_222);
            }
            // This runs after every branch, so the player and controller always get the same mode.
            activity.player.setSortMode(activity.repeatMode);
            BaseActivity.getController().setRepeatMode(activity.repeatMode);
        }
    }
}
