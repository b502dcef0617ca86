/*
 * Dispatches the player screen's UI messages by msg.what, 0 to 9, to PlayerActivity methods and
 * views; unknown codes are dropped. In this package, MarqueeTimerTask sends 9 and
 * PlayingListItemClickListener sends 0. Several cases read arg1 and arg2 as extra data.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import jp.selvedex.avsoft.android.btapp.R;

/**
 * Handler for the player screen's UI update messages.
 */
class PlayerHandler extends Handler {

    final PlayerActivity activity;

    /** Constructor */
    PlayerHandler(final PlayerActivity mInstance) { activity = mInstance; }

    @Override public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
               activity.refreshUi();
                break;
            case 1:
               activity.updatePosition(msg.arg1);
                break;
            case 2:
                activity.syncVolumeFromSystem();
                break;
            case 3:
                activity.resetProgress();
                break;
            case 4:
                // For message 4, arg1 is a playback state: 2 also refreshes the track info, and
                // only 0 gives updatePlayButton(true).
                if(msg.arg1==2) {
                   activity.refreshTrackInfo();
                }
                   activity.updatePlayButton(msg.arg1 == 0);
                break;
            case 5:
                // Every message 5 builds a fresh PlayingListAdapter from the app's current track
                // list, replacing the one that PlayingListToggleListener checks.
                activity.trackAdapter = new PlayingListAdapter(activity,
                        R.layout.trackinplaylist, activity.app.getTrackList(),1);
                activity.playingListView.setAdapter(activity.trackAdapter);
                activity.trackAdapter.notifyDataSetChanged();

                if (activity.isPlaylistVisible) {
                    // arg1 is the zero-based playing index, shown one-based and capped at
                    // playlistSize: arg1 4 of 10 gives 5/10, and arg1 10 of 10 gives 10/10.
                    int status = msg.arg1;
                    status = status + 1;
                    status = (status > activity.playlistSize) ?activity. playlistSize : status;
                    final String playlist = status + "/" + activity.playlistSize;
                    activity.playingTrackNoText.setText(playlist);
                }
                // arg2 carries the shuffle state: 1 turns shuffle on with the same backgrounds
                // ShuffleClickListener uses, and any other value turns it off.
                if (msg.arg2 == 1) {
                    activity.mShuffleMode = 1;
                    activity.shuffleButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_216);
                } else {
                    activity.mShuffleMode = 0;
                    activity.shuffleButton.setBackgroundResource(R.drawable.fy14_btapp_android_p_223);
                }
                break;
            case 6:
                activity.onSleepTimerTick(msg.arg1, msg.arg2);
                break;
            case 7:
              // Message 7 puts getEqualizerMode() in the sleep time label, or OFF with
              // sleepMinutes zeroed when it is 0. It then sets the play button from whether the
              // connection state is 2.
              if (activity.app.getEqualizerMode() == 0) {
                    activity.sleepTimeText.setText("OFF");
                  activity.sleepMinutes = 0;
                } else {
                    activity.sleepTimeText.setText("" + activity.app.getEqualizerMode());
                }
                if (activity.app.getConnectionState() == 2) {

                   activity.updatePlayButton(true);
                } else {
                   activity.updatePlayButton(false);
                }
                break;
            case 8:
                activity.showCautionDialog();
                break;
            case 9:
                activity.titleText.setTextColor(Color.WHITE);
                activity.titleText.setSingleLine();
                activity.titleText.setFocusableInTouchMode(true);
                activity.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                activity.titleText.setMarqueeRepeatLimit(1);
                activity.titleText.requestFocus();
                activity.artistText.setTextColor(Color.WHITE);
                activity.artistText.setSingleLine();
                break;
            default:
                break;
        }
    }
}
