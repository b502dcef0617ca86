/*
 * Loops the activity's video: when playback completes, videoView is rewound to 0 and started
 * again.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.media.MediaPlayer;

class BassBoostCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final BassBoostActivity activity;

    BassBoostCompletionListener(BassBoostActivity bassboostactivity) {
        super();
        activity = bassboostactivity;
    }

    public void onCompletion(MediaPlayer mediaplayer) {
        activity.videoView.seekTo(0);
        activity.videoView.start();
    }

}
