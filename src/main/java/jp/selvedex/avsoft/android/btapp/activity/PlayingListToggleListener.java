/*
 * Toggles the playing list overlay on the player screen. Hiding restores the title and artist,
 * clears the track counter, slides the list down and detaches its item listener. Showing does the
 * reverse: it counts the current track, scrolls to it and attaches a PlayingListItemClickListener.
 * Clicks are ignored until PlayerHandler has built trackAdapter.
 */
package jp.selvedex.avsoft.android.btapp.activity;

import android.view.View;

import jp.selvedex.avsoft.android.btapp.R;
import jp.selvedex.avsoft.android.btapp.common.AspectLayout;

/*
 * Playing list toggle Click listener.
 * Show hide the playing list on expand collapse button click.
 */
class PlayingListToggleListener implements View.OnClickListener {
    final PlayerActivity activity;
    PlayingListToggleListener(final PlayerActivity mInstance) { activity = mInstance; }
        public void onClick(final View v) {
                if (activity.trackAdapter != null) {
                    AspectLayout playlistLayout = null;
                    // R.id.playingListView must resolve to an AspectLayout here, or the cast
                    // throws.
                    playlistLayout = (AspectLayout) activity.findViewById(R.id.playingListView);
                    if (activity.isPlaylistVisible) {
                        activity.isPlaylistVisible = false;
                        activity.playingTrackNoText.setText("");
                        activity.titleText.setText(activity.title);
                        activity.artistText.setText(activity.artist);
                        playlistLayout.startAnimation(activity.slideDownAnimation);
                        // With no item listener, taps on the hidden list do nothing.
                        activity.playingListView.setOnItemClickListener(null);
                    } else {
                        activity.isPlaylistVisible = true;
                        activity.trackAdapter.notifyDataSetChanged();
                        // The counter is one-based and capped at playlistSize: currentIndex 2 of
                        // 10 shows 3/10, and an index past the end shows 10/10.
                        int i = activity.app.getCurrentIndex();
                        i = i + 1;
                        i = (i > activity.playlistSize) ? activity.playlistSize : i;
                        final String playlist = i + "/" + activity.playlistSize;
                        activity.playingTrackNoText.setText(playlist);
                        activity.titleText.setText("");
                        activity.artistText.setText("");
                        activity.playingTrackNoText.setText(playlist);
                        activity.playingListView.setSmoothScrollbarEnabled(true);
                        activity.playingListView.setScrollingCacheEnabled(true);
                        activity.playingListView.setFastScrollEnabled(true);
                        // The selection jumps to the current track so that it is in view when the
                        // list slides up.
                        activity.playingListView.setSelection(activity.app.getCurrentIndex());
                        // spareIndex records the index the list was opened at.
                        activity.spareIndex = activity.app.getCurrentIndex();
                        playlistLayout.startAnimation(activity.slideUpAnimation);
                        activity.playingListView.setOnItemClickListener(new PlayingListItemClickListener(activity));
                    }
                }

    }

}
