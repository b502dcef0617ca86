/*
 * Toggles play and pause from the play button by the app's connection state, and only when a track
 * list exists. State 0 pauses when skipPending or fromPlaylist is set and otherwise starts the
 * current index. State 1 starts the current index, and state 2 pauses. Every path clears
 * fromPlaylist once it has run.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AppLog;

class TempoPlaybackClickListener implements View.OnClickListener {
    final TempoPlayerActivity activity;

    TempoPlaybackClickListener(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.app.getTrackList() != null) {
            switch (this.activity.app.getConnectionState()) {
                case 0:
                    // With a pending skip or a playlist entry, state 0 shows the pause-side icon
                    // and ends seeking instead of starting playback.
                    if (this.activity.skipPending || this.activity.fromPlaylist) {
                        this.activity.app.pause();
                        this.activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
                        this.activity.isSeeking = false;
                        break;
                    } else if (this.activity.app.playTrackAt(this.activity.app.getCurrentIndex()) == 0) {
                        this.activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
                    }
                    break;
                case 1:
                    if (this.activity.app.playTrackAt(this.activity.app.getCurrentIndex()) == 0) {
                        this.activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_205_225);
                        break;
                    }
                    break;
                case 2:
                    this.activity.app.pause();
                    this.activity.playButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_204_224);
                    break;
                default:
                    AppLog.debug("TempoPlayerActivity", "Invalid State!!");
                    break;
            }

            // Runs after every state, including the logged invalid one, so fromPlaylist lasts for
            // one click at most.
            this.activity.fromPlaylist = false;
        }

    }
}
