/*
 * Restarts playback of the current index after a tempo change. If the player is in state 1 or 2 it
 * stops it and waits, then passes getPlaybackSpeed to setVolumeLevel, plays the current index
 * again and posts message 5 to uiHandler.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import jp.selvedex.avsoft.android.btapp.common.AppLog;

class TempoStopRunnable implements Runnable {
    final TempoPlayerActivity activity;

    TempoStopRunnable(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.activity.app.getConnectionState()) {
            case 0:
                AppLog.debug("TempoPlayerActivity", "停止中。。。。");
                break;
            case 1:
            case 2:
                AppLog.debug("TempoPlayerActivity", "再生 or 一時停止中。。。。");
                // The loop below spins on the running thread with no sleep or timeout until the
                // state drops to 0 or below.
                this.activity.app.stopPlayback();
                // wait until playback has actually stopped
                while (this.activity.app.getConnectionState() > 0) {
                }

                break;
            default:
                AppLog.debug("TempoPlayerActivity", "Invalid State!!");
                break;
        }
        // Runs for every state, including the logged invalid one.
        this.activity.app.setVolumeLevel(this.activity.app.getPlaybackSpeed());
        this.activity.app.playTrackAt(this.activity.app.getCurrentIndex());
        this.activity.uiHandler.sendEmptyMessage(5);
    }
}
