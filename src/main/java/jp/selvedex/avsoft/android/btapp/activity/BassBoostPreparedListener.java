/*
 * Starts the activity's videoView as soon as its media is prepared, without waiting for user
 * input.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.media.MediaPlayer;

class BassBoostPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final BassBoostActivity activity;

    BassBoostPreparedListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        activity.videoView.start();
    }
}
