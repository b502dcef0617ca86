/*
 * Runs TempoPlayerActivity updates that arrive as Message codes 0 to 9, each mapped to one screen
 * action, and ignores any other code. Code 6 also enables repeat and, when needed, forces the time
 * slider into the window between getPlaybackStatus and getBufferLevel, seeking there.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class TempoMessageHandler extends Handler {
    final TempoPlayerActivity activity;

    TempoMessageHandler(TempoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.refreshTrackInfo();
                return;
            case 1:
                this.activity.setPlaybackPosition(msg.arg1);
                return;
            case 2:
                this.activity.syncVolumeFromSystem();
                return;
            case 3:
                this.activity.resetPlayback();
                return;
            case 4:
                // For code 4, arg1 2 reloads the current track first; the play icon flag is true
                // only when arg1 is 0.
                if (msg.arg1 == 2) {
                    this.activity.loadCurrentTrack();
                }
                boolean iconSave = true;
                if (msg.arg1 != 0) {
                    iconSave = false;
                }
                this.activity.setPlayIcon(iconSave);
                return;
            case 5:
                this.activity.refreshTrackInfo();
                this.activity.resetLoopPoints();
                return;
            case 6:
                this.activity.enableRepeat();

                // The product is long, so it stays in range for any track length.
                int position = (int) (((long) this.activity.timeSlider.getProgress() * this.activity.durationMs) / 1000);
                boolean positionChanged = false;
                // Clamps below to getPlaybackStatus. Example: progress 300 with duration 200000
                // gives 60000 ms; if getPlaybackStatus is 80000, position becomes 80000.
                if (position < this.activity.app.getPlaybackStatus()) {
                    position = this.activity.app.getPlaybackStatus();
                    positionChanged = true;
                }

                // A position past getBufferLevel goes back to getPlaybackStatus, not to the buffer
                // level.
                if (position > this.activity.app.getBufferLevel()) {
                    position = this.activity.app.getPlaybackStatus();
                    positionChanged = true;
                }

                // The UI and the player are touched only when a clamp fired; an in-range slider is
                // left as is.
                if (positionChanged) {
                    int m;
                    int s;
                    String st;
                    this.activity.positionSec = position / 1000;
                    // Converts milliseconds to slider units out of 1000; 80000 of 200000 gives
                    // 400.
                    int p = (int) (((float) position / this.activity.durationMs) * 1000);
                    this.activity.timeSlider.setProgress(p);
                    m = this.activity.positionSec / 60;
                    s = this.activity.positionSec % 60;

                    st = String.format("%02d:%02d", m, s);
                    this.activity.playingTimeText.setText(st);
                    this.activity.skipPending = true;
                    this.activity.app.setSelectedGroup(position);
                    return;
                }
                return;
            case 7:
                // Only connection state 2 passes true to setPlayIcon; every other state passes
                // false.
                if (this.activity.app.getConnectionState() == 2) {
                    this.activity.setPlayIcon(true);
                    return;
                }
                this.activity.setPlayIcon(false);
                return;
            case 8:
                this.activity.showCautionDialog();
                return;
            case 9:
                // Android runs a marquee only on a single-line, focused TextView, so these
                // settings and requestFocus are needed together.
                this.activity.titleView.setSingleLine();
                this.activity.titleView.setFocusableInTouchMode(true);
                this.activity.titleView.setMarqueeRepeatLimit(1);
                this.activity.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.activity.titleView.requestFocus();
                this.activity.artistView.setSingleLine();
                return;
            default:
                return;
        }
    }
}
