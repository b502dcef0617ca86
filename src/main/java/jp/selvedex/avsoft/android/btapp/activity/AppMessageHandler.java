/*
 * Handles application messages by what code: 0 stops playback and the player, 2 calls
 * sendPlaybackMessage, and 1 runs a position check. Other codes are ignored.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.os.Handler;
import android.os.Message;

class AppMessageHandler extends Handler {
    final BTAppApplication app;

    AppMessageHandler(BTAppApplication btappapplication) {
        super();
        app = btappapplication;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0: // '\0'
                app.stopPlayback();
                app.stopPlayer();
                break;
            case 1: // '\001'
                // Only when getTrackPosition is 2. The duration is cut to whole seconds, so 180500
                // gives 180, and arg1 of 180 or more triggers
                // setSelectedGroup(getPlaybackStatus()). A duration under 1000 gives 0, which
                // skips the check.
                if (app.getTrackPosition() == 2) {
                    int i = app.getDuration() / 1000;
                    if (i > 0 && message.arg1 >= i) {
                        int j = app.getPlaybackStatus();
                        app.setSelectedGroup(j);
                        return;
                    }
                }
                break;
            case 2: // '\002'
                app.sendPlaybackMessage();
                break;
        }
    }
}
